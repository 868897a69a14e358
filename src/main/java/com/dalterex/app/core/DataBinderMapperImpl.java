/*
 * Data Binding mapper for the core module that chains to two dependency mappers. With its flag and
 * layout tables empty, layout lookups return 0 and binder lookups return null.
 */
package com.dalterex.app.core;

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
  public static final SparseIntArray viewTagFlags = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies(  ) {
    // Sized for the two mappers added below, which are returned in insertion order.
    List<DataBinderMapper> helpers = new ArrayList<DataBinderMapper>(2);

    ArrayList<DataBinderMapper> _dbMappers;

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    _dbMappers = new ArrayList<DataBinderMapper>();
    _dbMappers.add(new com.dalterex.idev.sdk.refrigerator.DataBinderMapperImpl());
    helpers.addAll(_dbMappers);

    return helpers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An absent layoutId reads as 0, which skips the tag check and the switch.
    int localizedLayoutId = viewTagFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tagged view is required only once the layout has a positive entry. A null tag then
      // throws instead of returning null.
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
    // Both a null tag and a name missing from idByLayoutName end up as 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.idByLayoutName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The guard prevents an index error on views[0] when no views are passed.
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
    // Id 0 gives "_all", and any other id gives null.
    return InnerBrLookup.nameById.get(localId);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> nameById = new SparseArray<String>(1);

    static {
      nameById.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Initial capacity 0; nothing is ever put into this map here.
     */
    public static final HashMap<String, Integer> idByLayoutName = new HashMap<String, Integer>(0);
  }
}
