/*
 * Request body holding only a comment's new text, which is set through the nested builder.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class UpdateCommentRequest {
    private String text;

    public String getText() {
        return text;
    }

    /**
     * build returns the instance the text setter filled; text stays null if text is never called.
     */
    public static class UpdateCommentRequestBuilder {
        private UpdateCommentRequest toBuild;

        public UpdateCommentRequestBuilder() {
            toBuild = new UpdateCommentRequest();
        }

        public UpdateCommentRequest build() {
            return toBuild;
        }

        public UpdateCommentRequestBuilder text(String text) {
            toBuild.text = text;
            return this;
        }
    }
}
