/*
 * Feed like notice detail holding the liked feed's id and thumbnail.
 */
package com.dalterex.app.core.modules.msger.detail.feed;

import com.dalterex.app.core.modules.msger.detail.BaseFeedDetail;

/**
 * FEED点赞
 */
public class CategoryFeedLike extends BaseFeedDetail {
    public long feedId;
    public String feedThumb;
}
