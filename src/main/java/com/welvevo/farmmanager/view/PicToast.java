/*
 * Builds a toast whose view is inflated from a layout holding a message text and an icon image, in
 * place of the platform's default toast view. The two- and three-argument makeText overloads both
 * end in the four-argument version, which inflates the layout, sets the text, positions the toast
 * and sets its duration. setIcon and setText later look up views by id in that same inflated
 * layout, so they work only on toasts built through makeText here.
 */
package com.welvevo.farmmanager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.util.DensityUtil;

/**
 * 图标消息提示
 */
public class PicToast extends Toast {

    public PicToast(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    public static PicToast makeText(Context context, CharSequence text, int duration) {
        return makeText(context,text,duration,Gravity.CENTER);
    }

    @SuppressLint("InflateParams")
    public static PicToast makeText(Context context, CharSequence text, int duration,int gravity) {

        PicToast toast = new PicToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent leaves the root's layout params unset, which the lint
        // suppression above acknowledges; the toast window sizes the view itself.
        View v = inflater.inflate(R.layout.toast_pic, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        toast.setView(v);
        // Any gravity other than CENTER also gets a vertical offset of 20dp converted to pixels,
        // while a centred toast gets no offset.
        if (gravity != Gravity.CENTER){
            toast.setGravity(gravity, 0, DensityUtil.dip2px(context,20));
        }else {
            toast.setGravity(gravity, 0, 0);
        }
        toast.setDuration(duration);
        return toast;
    }

    public static PicToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        // The text is resolved from resources first, so an unknown id throws
        // Resources.NotFoundException before any view is built; the toast is centred.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void setIcon(int resId) {
        // A toast made with the plain constructor has no view yet, so there is nothing to put an
        // icon on.
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        // A null result means the view was not inflated from the toast layout, for example after
        // setView was given another view.
        ImageView iconView = (ImageView) getView().findViewById(R.id.tips_icon);
        if (iconView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        iconView.setImageResource(resId);
    }

    @Override
    public void setText(CharSequence s) {
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

}
