package com.ralnoto.tracker.legacy.model.beans;

/**
 * Body of a comment post: the comment text and its time, both kept as strings.
 */
public class PostCommentRequest {
    private String text;
    private String time;

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public static class PostCommentRequestBuilder {
        /**
         * Setters write into this one instance, and build returns that instance.
         */
        private PostCommentRequest toBuild = new PostCommentRequest();


        /**
         * See {@link PostCommentRequest#getText() text}.
         *
         * @param text See {@link PostCommentRequest#getText() text}.
         * @return This object for method chaining.
         */
        public PostCommentRequestBuilder text(String text) {
            toBuild.text = text;
            return this;
        }

        /**
         * See {@link PostCommentRequest#getTime() time}.
         *
         * @param time See {@link PostCommentRequest#getTime() time}.
         * @return This object for method chaining.
         */
        public PostCommentRequestBuilder time(String time) {
            toBuild.time = time;
            return this;
        }

        public PostCommentRequest build() {
            // Not a copy; setters called later still change the returned object.
            return toBuild;
        }
    }
}
