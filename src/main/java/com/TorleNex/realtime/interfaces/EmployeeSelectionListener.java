// Written for the missing interfaces.EmployeeSelectionListener: told the employee code of a tapped list row.
package com.TorleNex.realtime.interfaces;

public interface EmployeeSelectionListener {
    void onEmployeeSelect(String empCode);
}
