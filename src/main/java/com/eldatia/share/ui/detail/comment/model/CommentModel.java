/*
 * Marker type for the comment model; it declares no methods.
 */
package com.eldatia.share.ui.detail.comment.model;

public interface CommentModel {
}
