/*
 * Serializable wrapper for issue types with a total count; data starts as an empty list, not null.
 */
package com.dalterex.app.core.modules.msger.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈问题类型列表
 */
public class IssueTypeList implements Serializable {

    private static final long serialVersionUID = 1L;
    public int total;
    public List<IssueType> data = new ArrayList<IssueType>();
}
