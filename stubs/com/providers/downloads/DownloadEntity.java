/*
 * Stand-in for the download provider's record (com.providers.downloads, not served): one download's state.
 * Status codes as the callers read them: 2 running, 8 success, 16 failed.
 */
package com.providers.downloads;

public class DownloadEntity {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESS = 8;
    public static final int STATUS_FAILED = 16;

    public String mUri;
    /** -1 while the size is unknown. */
    public long mTotalBytes = -1;
    public long mCurrentBytes;
    public int mStatus;
    /** The file the download is written to. */
    public String mActualDes;

    DownloadEntity copy() {
        DownloadEntity e = new DownloadEntity();
        e.mUri = mUri;
        e.mTotalBytes = mTotalBytes;
        e.mCurrentBytes = mCurrentBytes;
        e.mStatus = mStatus;
        e.mActualDes = mActualDes;
        return e;
    }

    @Override
    public String toString() {
        return "DownloadEntity{uri=" + mUri + ", status=" + mStatus + ", " + mCurrentBytes + "/" + mTotalBytes
                + ", file=" + mActualDes + "}";
    }
}
