// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

/**
 * Called when a dialog button is tapped; the dialog stays open until the listener dismisses it.
 *
 * @param <D> the dialog type; used raw, the parameter is a {@link SmartDialog}
 */
public interface DialogBtnClickListener<D extends SmartDialog<?>> {

    /**
     * @param which {@link android.content.DialogInterface#BUTTON_POSITIVE} for confirm,
     *              {@link android.content.DialogInterface#BUTTON_NEGATIVE} for cancel
     * @param data  the typed text (InputTextDialog), a {@link ChooseResult} (ChooseListDialog) or null
     */
    void onBtnClick(D dialog, int which, Object data);
}
