/*
 * Two-phase contract: upgrade calls dbUpgrade on every unit, then dataUpgrade.
 */
package com.altarix.mobile.recordincome.common.data.dbupgrade;

public interface IDbUpgradeUnit {
    void dbUpgrade();

    void dataUpgrade();
}
