package com.example.updatelib;

import android.content.Context;

/**
 * Builds one update check: checker, parser and prompter, then check().
 */
public class UpdateManager {

    private final Context mContext;
    private String mUrl;
    private boolean mIsManual;
    private int mNotifyId;
    private IUpdateChecker mChecker;
    private IUpdateParser mParser;
    private IUpdatePrompter mPrompter;
    private OnFailureListener mOnFailureListener;

    private UpdateManager(Context context) {
        mContext = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setChecker(IUpdateChecker checker) {
        mChecker = checker;
        return this;
    }

    public UpdateManager setUrl(String url) {
        mUrl = url;
        return this;
    }

    /**
     * A manual check prompts even for a version the user ignored.
     */
    public UpdateManager setManual(boolean isManual) {
        mIsManual = isManual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        mNotifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        mParser = parser;
        return this;
    }

    public UpdateManager setPrompter(IUpdatePrompter prompter) {
        mPrompter = prompter;
        return this;
    }

    public UpdateManager setOnFailureListener(OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    public void check() {
        UpdateAgent agent = new UpdateAgent(mContext, mIsManual, mNotifyId, mParser, mPrompter,
                mOnFailureListener);
        mChecker.check(agent, mUrl);
    }

}
