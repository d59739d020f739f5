/*
 * Builds and shows a centered, fixed-width confirmation dialog whose layout, texts and button
 * wiring depend on a mode byte. The constructor inflates the layout and finds the views, and
 * bindContent fills in the other user's name and avatar. Every tracked click dismisses the dialog,
 * after first forwarding a confirm click to the caller's listener tagged with the mode. The create
 * helpers do construction, listener setup, binding and showing in one call.
 */
package com.eldatia.share.ui.user.profile;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.utils.ScreenUtils;

import java.lang.ref.WeakReference;

import sg.bigo.log.LogDelegate;

public final class UnfollowDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    /**
     * Chooses both the layout built in the constructor and the click handling; it is set to 0
     * there, which selects the unfollow layout.
     */
    public final byte mode;
    /**
     * Receives only clicks on the tv_ok view; it is set through setClickListener or by
     * createDialog.
     */
    private View.OnClickListener clickListener;
    /**
     * Points at the content view in the unfollow layouts and at tv_title in the limit layouts, so
     * bindContent writes into whichever one the mode chose.
     */
    private TextView messageView;

    public UnfollowDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.mode = (byte) 0;
        switch (this.mode) {
            case (byte) 0:
            case (byte) 1:
                // Unfollow layout: own avatar on the left, unfollow icon, unfollow label on the
                // confirm button, and both confirm and cancel react to touch and click.
                setContentView(R.layout.dialog_unbiu);
                applyWindowStyle();
                loadMyAvatar();
                this.messageView = (TextView) getWindow().findViewById(R.id.content);
                ((ImageView) getWindow().findViewById(R.id.iv_item)).setImageResource(R.drawable.ic_unfollow);
                TextView tvUnbiu = (TextView) getWindow().findViewById(R.id.tv_ok);
                tvUnbiu.setText(R.string.str_un_follow);
                setupClickable(tvUnbiu);
                setupClickable(getWindow().findViewById(R.id.cancel_action));
                break;
            case (byte) 3:
                // Limit layout with the title and body cleared and only the confirm view wired.
                setContentView(R.layout.dialog_prefer_apply_limit);
                applyWindowStyle();
                this.messageView = (TextView) getWindow().findViewById(R.id.tv_title);
                this.messageView.setText("");
                TextView tvContent = (TextView) getWindow().findViewById(R.id.content);
                tvContent.setText("");
                tvContent.setVisibility(View.VISIBLE);
                setupClickable(getWindow().findViewById(R.id.tv_ok));
                break;
            case (byte) 4:
                // Same unfollow layout, but the confirm text is recolored and relabeled and no
                // icon is set.
                setContentView(R.layout.dialog_unbiu);
                applyWindowStyle();
                loadMyAvatar();
                this.messageView = (TextView) getWindow().findViewById(R.id.content);
                TextView tvOk = (TextView) getWindow().findViewById(R.id.tv_ok);
                tvOk.setTextColor(ContextCompat.getColor(tvOk.getContext(), R.color.top_bar_color));
                if (this.mode == (byte) 4) {
                    tvOk.setText(R.string.str_sure);
                }
                setupClickable(tvOk);
                setupClickable(getWindow().findViewById(R.id.cancel_action));
                break;
            case (byte) 5:
                setContentView(R.layout.dialog_prefer_apply_limit);
                applyWindowStyle();
                this.messageView = (TextView) getWindow().findViewById(R.id.tv_title);
                this.messageView.setText("");
                TextView button = (TextView) getWindow().findViewById(R.id.tv_ok);
                TextView contentViewTv = (TextView) getWindow().findViewById(R.id.content);
                contentViewTv.setText("");
                contentViewTv.setVisibility(View.VISIBLE);
                // Mode 5 offers only the cancel action.
                button.setVisibility(View.GONE);
                TextView cancelBtn = (TextView) getWindow().findViewById(R.id.cancel_action);
                cancelBtn.setVisibility(View.VISIBLE);
                setupClickable(cancelBtn);
                break;
            default:
                break;
        }
    }

    public final void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * The name is substituted into a string resource and parsed with Html.fromHtml, so markup in
     * the resource is rendered; modes other than 0, 1 and 4 leave the text unchanged.
     */
    public final void bindContent(String name, String avatar) {
        switch (this.mode) {
            case (byte) 0:
            case (byte) 1:
                this.messageView.setText(Html.fromHtml(getContext().getString(R.string.un_follow_hint, new Object[]{name})));
                loadRightAvatar(avatar);
                return;
            case (byte) 4:
                this.messageView.setText(Html.fromHtml(getContext().getString(R.string.un_friend_request_popup, new Object[]{name})));
                loadRightAvatar(avatar);
                return;
            default:
                return;
        }
    }

    private void applyWindowStyle() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is fixed at 320 dp.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = ScreenUtils.dpToPx(320);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // The edited attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimationScale);
    }

    /**
     * Picks the first non-empty of the big, middle and plain avatar URLs for the current user. If
     * the config service is unbound, the left avatar stays unset and only a debug line is logged.
     */
    private void loadMyAvatar() {
        YYAvatar leftAvatar = (YYAvatar) getWindow().findViewById(R.id.iv_avatar_left);
        try {
            String avatarUrl = ConfigServiceProxy.getBigUrl();
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = ConfigServiceProxy.getMiddleUrl();
            }
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = ConfigServiceProxy.getUrl();
            }
            leftAvatar.setOriginImageUrlWidthGender(avatarUrl, ConfigServiceProxy.getGender(), (byte) 2);
        } catch (YYServiceUnboundException e) {
            LogDelegate.debug("LikeOp", "get my:" + e.getMessage());
        }
    }

    private void loadRightAvatar(String avatar) {
        // An empty or null avatar URL leaves the right avatar untouched.
        if (!TextUtils.isEmpty(avatar)) {
            ((YYAvatar) getWindow().findViewById(R.id.iv_avatar_right)).setImageUrl(avatar);
        }
    }

    public final void show() {
        super.show();
    }

    /**
     * In modes 0, 1, 3 and 4, only the confirm view forwards to the listener, after tagging the
     * view with the mode byte so a shared listener can tell the source. Any click then dismisses,
     * so cancel just closes. Mode 2 only dismisses.
     */
    public final void onClick(View v) {
        // A mode outside 0 to 5 matches no case, so the click neither forwards nor dismisses.
        switch (this.mode) {
            case (byte) 0:
            case (byte) 1:
                if (v.getId() == R.id.tv_ok && this.clickListener != null) {
                    v.setTag(Byte.valueOf(this.mode));
                    this.clickListener.onClick(v);
                }
                dismiss();
                break;
            case (byte) 2:
                dismiss();
                break;
            case (byte) 3:
                if (v.getId() == R.id.tv_ok && this.clickListener != null) {
                    v.setTag(Byte.valueOf(this.mode));
                    this.clickListener.onClick(v);
                }
                dismiss();
                break;
            case (byte) 4:
                if (v.getId() == R.id.tv_ok && this.clickListener != null) {
                    v.setTag(Byte.valueOf(this.mode));
                    this.clickListener.onClick(v);
                }
                dismiss();
                break;
            // In mode 5 a click on any other view, such as cancel, only dismisses.
            case (byte) 5:
                if (v.getId() != R.id.tv_ok) {
                    View tvOk = getWindow().findViewById(R.id.tv_ok);
                    if (tvOk != null) {
                        tvOk.getVisibility();
                    }
                } else if (this.clickListener != null) {
                    v.setTag(Byte.valueOf(this.mode));
                    this.clickListener.onClick(v);
                }
                dismiss();
                break;
        }
        v.getId();
    }

    private void setupClickable(View itemView) {
        // A missing view is logged and left unwired instead of throwing.
        if (itemView == null) {
            LogDelegate.warn("LikeOp", "WTF no found");
            return;
        }
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
    }

    /**
     * Dims a tracked view to half opacity on press and restores full opacity on every other
     * action, including moves. Returning false lets the normal click still fire.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            default:
                v.setAlpha(1.0f);
                break;
        }
        return false;
    }

    /**
     * Dismisses only if the reference and its dialog are still present and the dialog is showing;
     * a collected or hidden dialog is ignored.
     */
    public static <T extends Dialog> void dismissQuietly(WeakReference<T> dlgRef) {
        if (dlgRef != null) {
            Dialog dialog = dlgRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static UnfollowDialog create(Context context, UserInfoStruct userStruct, View.OnClickListener listener) {
        // A null user yields an empty name and no avatar URL, so the dialog still shows with blank
        // fields.
        return userStruct != null ? createDialog(context, userStruct.name, UserInfoStructParser.getAvatarUrl(userStruct), listener) : createDialog(context, "", null, listener);
    }

    /**
     * Returns a dialog that is already showing; the listener is assigned before binding, so it is
     * in place before any click can arrive.
     */
    private static UnfollowDialog createDialog(Context context, String name, String icon, View.OnClickListener listener) {
        UnfollowDialog dialog = new UnfollowDialog(context);
        dialog.clickListener = listener;
        dialog.bindContent(name, icon);
        dialog.show();
        return dialog;
    }
}
