/*
 * Records a click on an inbox message. It parses the JSON payload given at construction and tracks
 * a click event carrying the campaign id. It then marks the message clicked, either through the
 * local DAO or through the unified inbox content provider, depending on the type. The task reports
 * itself as not synchronous and uses a fixed tag.
 */
package com.moengage.core;

import android.content.ContentValues;
import android.content.Context;

import com.moe.pushlibrary.providers.MoEDataContract;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateMessageClicksTask extends SDKTask {
    String mPayload;
    int mType;

    public UpdateMessageClicksTask(Context ctx, String payload, int type) {
        super(ctx);
        mPayload = payload;
        mType = type;
    }

    @Override
    public TaskResult execute() {
        Logger.v("UpdateMessageClicksTask : executing task");
        try {
            // A malformed payload or missing key throws JSONException, which is logged and ends
            // the task with nothing marked.
            JSONObject jsonMsg = new JSONObject(mPayload);
            JSONObject trackJson = new JSONObject();
            String cid = jsonMsg.getString("gcm_campaign_id");
            trackJson.put("gcm_campaign_id", cid);
            MoEUtils.trackEventInternal("EVENT_ACTION_INBOX_LIST_ITEM_CLICK", trackJson, mContext);
            // This is read after the event is tracked, so a payload lacking _id still records the
            // click event.
            String _id = jsonMsg.getString("_id");
            // Type 101 messages live in the unified inbox provider, others in the local DAO
            if (mType != 101) {
                // _id must be numeric text here, e.g. "42" becomes 42L.
                MoEDAO.getInstance(mContext).setMessageClicked(Long.parseLong(_id));
            } else {
                ContentValues values = new ContentValues();
                values.put("msgclicked", 1);
                // The row is addressed by appending _id to the provider URI, with no selection
                // arguments.
                mContext.getContentResolver()
                        .update(MoEDataContract.UnifiedInboxEntity.getContentUri(mContext).buildUpon()
                                .appendPath(_id).build(), values, null, null);
            }
        } catch (JSONException e) {
            Logger.e("UpdateMessageClick: Could not read from payload", e);
        }
        Logger.v("UpdateMessageClicksTask : completed task");
        // Returns null on every path, including after a JSON failure.
        return null;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public String getTaskTag() {
        return "UPDATE_MESSAGE_CLICK";
    }
}
