package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentManagerHelper {

    /**
     * Must be set before StartFragment is called.
     */
    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the content with fragment. The screens look their views up through the activity,
     * and several share a layout, so the old screen is removed before the new one is added.
     */
    public void StartFragment(int containerId, Fragment fragment, String tag) {
        // When the container holds nothing, only the add runs.
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commit();
            // Runs the removal at once, so the old screen's views are gone before the new screen
            // looks up its own.
            fragmentManager.executePendingTransactions();
        }
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commit();
    }
}
