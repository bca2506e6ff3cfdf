// Written for the missing adapter.GridViewAdapter: only the type of an unused MasterActivity field.
package com.TorleNex.realtime.adapter;

public class GridViewAdapter {
}
