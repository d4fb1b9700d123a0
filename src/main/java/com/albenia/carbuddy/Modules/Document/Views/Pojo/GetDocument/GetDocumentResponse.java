package com.albenia.carbuddy.Modules.Document.Views.Pojo.GetDocument;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to addDocument: the user's documents as the server holds them, each with its files.
 */
public class GetDocumentResponse {

    /**
     * An absent "status" reads as false, the default of a primitive boolean.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("documents")
    private DocumentData[] documents;

    public boolean isStatus() {
        return status;
    }

    /**
     * This is null, not an empty array, when the reply has no "documents" key, so callers must
     * check it before iterating.
     */
    public DocumentData[] getDocuments() {
        return documents;
    }

    /**
     * One stored document: the server's id, the app's own document id it was sent for, and its
     * files.
     */
    public static class DocumentData {

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("ref_document_id")
        private String refDocumentId;

        @Expose
        @SerializedName("document_details")
        private DocumentDetails[] documentDetails;

        public String getId() {
            return id;
        }

        public String getRefDocumentId() {
            return refDocumentId;
        }

        public DocumentDetails[] getDocumentDetails() {
            return documentDetails;
        }
    }
}
