// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

/**
 * The items chosen in a {@link ChooseListDialog}, in list order.
 */
public class ChooseResult {

    private final Object[] mChooseItems;

    public ChooseResult(Object[] chooseItems) {
        mChooseItems = chooseItems;
    }

    public Object[] getChooseItems() {
        return mChooseItems;
    }
}
