package com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file of a stored document: the part name it was uploaded under (e.g. "file2") and the id
 * the server gave it.
 */
public class DocumentDetails {

    @Expose
    @SerializedName("file_id")
    private String fileId;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    /**
     * Either getter returns null when the reply lacks that key, since Gson leaves absent fields
     * unset.
     */
    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
