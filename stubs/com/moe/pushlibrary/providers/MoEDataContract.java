package com.moe.pushlibrary.providers;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for MoEngage's MoEDataContract: names the inbox content URI. The stand-in keeps no
 * inbox, so no provider answers at it.
 */
public final class MoEDataContract {

    private MoEDataContract() {
    }

    public static final class UnifiedInboxEntity {

        private UnifiedInboxEntity() {
        }

        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".moengage/unifiedinbox");
        }
    }
}
