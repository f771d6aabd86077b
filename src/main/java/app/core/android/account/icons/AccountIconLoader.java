/*
 * Fetches the current subscription user's avatar through Glide, crops it to a circle and hands the
 * drawable to the consumer. When there is no user or no avatar, nothing loads and the consumer is
 * not called. When Glide clears the target, the placeholder, which may be null, is passed on as
 * well. Both calls go through AppUtils.acceptSafely.
 */
package app.core.android.account.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.share.GroupMember;

import io.reactivex.rxjava3.functions.Consumer;

/** Loads the signed-in cloud user's picture for the settings' account entry. */
public class AccountIconLoader {
    public static void loadIcon(Context context, Consumer<Drawable> consumer) {
        GroupMember user = BookariApplication.instance.services.subscriptionManager.getSubscription().getUser();
        // Returning here leaves whatever the caller shows unchanged, because the consumer is never
        // invoked.
        if (user == null || user.getAvatar() == null) {
            return;
        }
        Glide.with(context).load(user.getAvatar()).circleCrop().into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                AppUtils.acceptSafely(consumer, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                AppUtils.acceptSafely(consumer, placeholder);
            }
        });
    }
}
