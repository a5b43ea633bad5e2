// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

/**
 * A message with a single confirm button.
 */
public class NotificationDialog extends MessageDialog<NotificationDialog> {
}
