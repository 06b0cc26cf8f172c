/*
 * Replaces the fragment in a container view with a new one through the hosting activity's support
 * FragmentManager. The variants differ only in animations and back-stack handling: those that call
 * addToBackStack let Back undo the replace, the tag overloads name that entry, and setNextOrPre2
 * replaces without any entry. Each transaction uses commit(), which applies the change
 * asynchronously and throws IllegalStateException once the activity has saved its state.
 */
package com.lorralix.easyhome.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorralix.easyhome.R;

public class NextOrPreUtil {
    /**
     * Plays the back animations both when entering and when the entry is popped, so forward and
     * backward moves look the same.
     */
    public static void setNextOrPre(Fragment fragment, Fragment fragment_next, int id) {
        fragment.getActivity().
                getSupportFragmentManager().beginTransaction().
                setCustomAnimations
                        (R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment,
                                R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment).
                replace(id, fragment_next).addToBackStack(null).commit();
    }

    /**
     * Only enter and exit animations are given, so popping this entry plays no custom animation.
     */
    public static void setPre(Fragment fragment, Fragment fragment_next, int id) {
        fragment.getActivity().
                getSupportFragmentManager().beginTransaction().
                setCustomAnimations
                        (R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment).
                replace(id, fragment_next).addToBackStack(null).commit();
    }

    /**
     * Uses the forward animations on entry and the back animations when popped. The prints log
     * null checks on the fragment, its activity and its manager before the transaction.
     */
    public static void setNext(Fragment fragment, Fragment fragment_next, int id) {
        System.out.println("------------------------------------");
        System.out.println(fragment == null);
        System.out.println(fragment.getActivity() == null);
        System.out.println(fragment.getActivity().getSupportFragmentManager() == null);
        System.out.println("------------------------------------");
        fragment.getActivity().
                getSupportFragmentManager().beginTransaction().
                setCustomAnimations
                        (R.anim.enter_fragment,
                                R.anim.exit_fragment,
                                R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment).
                replace(id, fragment_next).addToBackStack(null).commit();
    }

    /**
     * Same as the three-argument setNext, but it names the back-stack entry with tag so a later
     * pop by that name can return to it.
     */
    public static void setNext(Fragment fragment, Fragment fragment_next, int id, String tag) {
        System.out.println("------------------------------------");
        System.out.println(fragment == null);
        System.out.println(fragment.getActivity() == null);
        System.out.println(fragment.getActivity().getSupportFragmentManager() == null);
        System.out.println("------------------------------------");
        fragment.getActivity().
                getSupportFragmentManager().beginTransaction().
                setCustomAnimations
                        (R.anim.enter_fragment,
                                R.anim.exit_fragment,
                                R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment).
                replace(id, fragment_next).addToBackStack(tag).commit();
    }

    /**
     * Same animations as setNext, for callers that hold an activity rather than a fragment.
     */
    public static void setNext(FragmentActivity activity, Fragment fragment_next, int id) {
        activity.
                getSupportFragmentManager().beginTransaction().
                setCustomAnimations
                        (R.anim.enter_fragment,
                                R.anim.exit_fragment,
                                R.anim.back_enter_fragment,
                                R.anim.back_exit_fragment).
                replace(id, fragment_next).addToBackStack(null).commit();
    }

    /**
     * No custom animations, but Back can still undo the replace.
     */
    public static void setNextOrPre(FragmentActivity activity, Fragment fragment_next, int id) {
        activity.
                getSupportFragmentManager().beginTransaction().
                replace(id, fragment_next).addToBackStack(null).commit();
    }

    /**
     * Not added to the back stack, so Back will not restore the replaced fragment.
     */
    public static void setNextOrPre2(FragmentActivity activity, Fragment fragment_next, int id) {
        activity.
                getSupportFragmentManager().beginTransaction().
                replace(id, fragment_next).commit();
    }

    public static void setNextOrPre(FragmentActivity activity, Fragment fragment_next, int id, String tag) {
        activity.
                getSupportFragmentManager().beginTransaction().
                replace(id, fragment_next).addToBackStack(tag).commit();
    }
}
