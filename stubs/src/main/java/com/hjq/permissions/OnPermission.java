package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library (old API), which no registry here serves:
 * the callback of XXPermissions.request().
 */
public interface OnPermission {

	/** granted: the permissions granted; all: every requested permission was granted */
	void hasPermission(List<String> granted, boolean all);

	/** denied: the permissions refused; quick: one of them is refused for good ("don't ask again") */
	void noPermission(List<String> denied, boolean quick);
}
