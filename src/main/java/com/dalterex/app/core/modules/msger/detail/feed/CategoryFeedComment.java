/*
 * Feed comment notice detail that names the commented feed by its id, content and thumbnail.
 */
package com.dalterex.app.core.modules.msger.detail.feed;

import com.dalterex.app.core.modules.msger.detail.BaseFeedDetail;

/**
 * FEED评论
 */
public class CategoryFeedComment extends BaseFeedDetail {
    public long feedId;
    public String feedContent;
    public String feedThumb;
}
