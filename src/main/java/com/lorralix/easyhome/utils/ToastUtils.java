/*
 * Shows the app's one- and two-button dialog fragments, and toasts, for a message given as a
 * string resource id or as text. One-button dialogs go through the HomeActivity's support fragment
 * manager with an empty tag. Two-button dialogs use the fragment's manager or the static
 * HomeActivity.instance, with the message text as tag. The text-taking two-button overloads return
 * the dialog they showed.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.view.View;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.fragment.BaseFragment;
import com.lorralix.easyhome.fragment.OneSelectDialog;
import com.lorralix.easyhome.fragment.TwoSelectDialog;

public class ToastUtils {
    public static void toastOneSelectDialog(HomeActivity homeActivity, int id) {

        // An unknown resource id makes getString throw Resources.NotFoundException.
        String string = homeActivity.getResources().getString(id);
        OneSelectDialog dialog=new OneSelectDialog(string);
        dialog.show(homeActivity.getSupportFragmentManager(),"");

    }

    public static void toastOneSelectDialog(HomeActivity homeActivity, String id) {


        OneSelectDialog dialog=new OneSelectDialog(id);
        dialog.show(homeActivity.getSupportFragmentManager(),"");

    }
    public static void toastTwoSelectDialog(BaseFragment homeActivity, int id, View.OnClickListener listener,
                                            View.OnClickListener listener2){
        String str=homeActivity.getString(id);

        TwoSelectDialog dialog=new TwoSelectDialog(str,listener,listener2);
        dialog.show(homeActivity.getFragmentManager(),str);

    }

    public static TwoSelectDialog toastTwoSelectDialog(BaseFragment homeActivity, String str, View.OnClickListener listener,
                                                       View.OnClickListener listener2){


        TwoSelectDialog dialog=new TwoSelectDialog(str,listener,listener2);
        dialog.show(homeActivity.getFragmentManager(),str);
        return dialog;

    }
    public static TwoSelectDialog toastTwoSelectDialog( String str, View.OnClickListener listener,
                                                       View.OnClickListener listener2){


        TwoSelectDialog dialog=new TwoSelectDialog(str,listener,listener2);
        // Needs HomeActivity.instance to be set before the call.
        dialog.show(HomeActivity.instance.getSupportFragmentManager(),str);
        return dialog;

    }

    public static void toast(Context context, String str ) {
        // Hands the message to ToastUtils2.
        ToastUtils2.showToastLong(context,str);


    }
}
