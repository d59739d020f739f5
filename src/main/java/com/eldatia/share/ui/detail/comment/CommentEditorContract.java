/*
 * Registry key under which CommentEditor registers itself while bound.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.views.host.HostComponent;

public interface CommentEditorContract extends HostComponent {

}
