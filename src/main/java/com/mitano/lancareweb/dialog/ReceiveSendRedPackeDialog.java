/*
 * Builds a red packet dialog from the values gathered in DialogBuilder: type 0 inflates the send
 * layout, any other type the receive layout. Both are wired the same way: Glide loads the avatar
 * from the url into a target that sets drawables directly, name and money text are filled in, the
 * cross image dismisses the dialog and the next-step view opens TradingRecodeActivity. The dialog
 * exists once build returns, but only show puts it on screen, and an outside tap does not close
 * it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.wallet.TradingRecodeActivity;
import com.mitano.lancareweb.widget.CircularImage;

/**
 * 领取/发送红包弹窗，type为0时发送，其他为领取
 */
public class ReceiveSendRedPackeDialog {
    private Dialog dialog;

    /**
     * Type 0, which is also the builder's value when setType is never called, gives the send
     * dialog; any other value gives the receive dialog.
     */
    private ReceiveSendRedPackeDialog(DialogBuilder builder) {
        if (builder.type == 0) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
                this.dialog = null;
            }
            this.dialog = creatSendDialog(builder);
        } else {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
                this.dialog = null;
            }
            this.dialog = creatReceiceDialog(builder);
        }
    }

    public void show() {
        // Calling show on a dialog already on screen leaves it as is.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private Dialog creatReceiceDialog(DialogBuilder builder) {
        View view = LayoutInflater.from(builder.context).inflate(R.layout.receive_red_packet_dialog_layout, null);
        ImageView crossImage = view.findViewById(R.id.cross_iamge);
        CircularImage circularImage = view.findViewById(R.id.red_packet_dialog_image);
        TextView name = view.findViewById(R.id.red_packet_name);
        TextView money = view.findViewById(R.id.red_packet_money);
        TextView nextStep = view.findViewById(R.id.red_packet_next_step);

        //设置glide交替动画
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        ViewTarget<CircularImage, Drawable> viewTarget = avatarTarget(circularImage);
        // The default head image shows while loading and again if the load fails; the result goes
        // through Glide's automatic disk cache strategy into the custom target.
        Glide.with(builder.context).load(builder.url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transition(DrawableTransitionOptions.with(crossFadeFactory)).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(viewTarget);

        name.setText(builder.name);
        money.setText(builder.money);

        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the outer dialog field, which the constructor has set by the time any
                // click can arrive.
                dialog.dismiss();
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the records screen while this dialog stays open behind it.
                nextActivity(builder);
            }
        });

        Dialog dialog = new Dialog(builder.context, R.style.public_dialog);
        // Outside taps do not close it; the cross image does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Shows the placeholder and the error image, and puts the drawable's current state straight
     * into the image without running the passed transition.
     */
    private static ViewTarget<CircularImage, Drawable> avatarTarget(final CircularImage circularImage) {
        return new ViewTarget<CircularImage, Drawable>(circularImage) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                circularImage.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                circularImage.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // For a container drawable such as a state list, getCurrent gives the drawable for
                // its current state; for a plain drawable it is the drawable itself.
                circularImage.setImageDrawable(resource.getCurrent());
            }
        };
    }

    /**
     * Same wiring as the receive dialog, against the send layout's own view ids.
     */
    private Dialog creatSendDialog(DialogBuilder builder) {
        View view = LayoutInflater.from(builder.context).inflate(R.layout.send_red_packet_dialog_layout, null);
        ImageView crossImage = view.findViewById(R.id.send_cross_iamge);
        CircularImage circularImage = view.findViewById(R.id.send_red_packet_dialog_image);
        TextView name = view.findViewById(R.id.send_red_packet_name);
        TextView money = view.findViewById(R.id.send_red_packet_money);
        TextView nextStep = view.findViewById(R.id.send_red_packet_next_step);

        //设置glide交替动画
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        ViewTarget<CircularImage, Drawable> viewTarget = avatarTarget(circularImage);
        Glide.with(builder.context).load(builder.url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transition(DrawableTransitionOptions.with(crossFadeFactory)).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(viewTarget);

        name.setText(builder.name);
        money.setText(builder.money);

        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(builder);
            }
        });

        Dialog dialog = new Dialog(builder.context, R.style.public_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }

    private void nextActivity(DialogBuilder builder) {
        Intent intent = new Intent(builder.context, TradingRecodeActivity.class);
        // The extra type is 1 whichever of the two dialogs opened the screen.
        intent.putExtra("type", 1);
        builder.context.startActivity(intent);
    }

    /**
     * Fields left unset stay null, or 0 for type. context must be set before build, because the
     * constructor inflates the layout and starts the Glide load with it at once, and the next-step
     * handler reuses it later.
     */
    public static class DialogBuilder {
        private String name;
        private String url;
        private String money;
        private Context context;
        private int type;

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DialogBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DialogBuilder setMoney(String money) {
            this.money = money;
            return this;
        }

        public DialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a new dialog, so calling it twice on one builder gives two independent
         * dialogs.
         */
        public ReceiveSendRedPackeDialog build() {
            return new ReceiveSendRedPackeDialog(this);
        }

    }
}
