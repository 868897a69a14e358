/*
 * Data Binding registry for this module: it maps layouts and BR ids to bindings and lists the
 * other modules' mappers through collectDependencies. Its own tables are empty or near empty, so
 * getLayoutId gives 0 for every tag and both getDataBinder overloads return null. Resolving
 * bindings is left to the mappers in that list.
 */
package com.dalterex.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to a local case index. SparseIntArray.get returns 0 for an absent key, and
   * the array starts empty, so every lookup here yields 0.
   */
  public static final SparseIntArray viewTagFlags = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies(  ) {
    // The capacity of 4 matches the four mappers appended below. The list keeps the order in which
    // they are added.
    List<DataBinderMapper> helpers = new ArrayList<DataBinderMapper>(4);

    ArrayList<DataBinderMapper> _dbMappers;

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new com.dalterex.app.core.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new com.dalterex.idev.sdk.refrigerator.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new com.dalterex.web.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    return helpers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Only a positive index passes the next check. An unknown layoutId gives 0 and falls through
    // to return null.
    int localizedLayoutId = viewTagFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a listed layout on an untagged view fails fast
      // with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null short-circuits to 0 without touching the map. A tag missing from the map also gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.idByLayoutName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning here for a null or empty array keeps views[0] below from throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = viewTagFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id except 0, which maps to "_all".
    return InnerBrLookup.nameById.get(localId);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> nameById = new SparseArray<String>(1);

    static {
      nameById.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> idByLayoutName = new HashMap<String, Integer>(0);
  }
}
