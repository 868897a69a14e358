/*
 * One page of call records plus counters; list starts empty rather than null.
 */
package com.dalterex.app.core.modules.account.model.privacy;

import java.util.ArrayList;

public class QrRecordList {

  public int total;
  public int page;
  public int backlistSize;
  public ArrayList<QrRecord> list = new ArrayList<>();
}
