/*
 * Looks up the NavController of a fragment by handing it to NavHostFragment. findController is a
 * second entry point with the same result, and it throws the same exception when no host exists.
 */
package L2;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Finds the navigation controller that hosts a fragment.
 */
public final class NavHelper {
    private NavHelper() {
    }

    /** Throws IllegalStateException when the fragment is not inside a NavHostFragment. */
    public static NavController findNavController(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }

    public static NavController findController(Fragment fragment) {
        return findNavController(fragment);
    }
}
