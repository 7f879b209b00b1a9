/*
 * Matches a BleDevice whose MAC equals the given one ignoring case, and calls disConnect(true) on
 * each match while testing it.
 */
package com.melnovel.melnovel.protocols.ble;

import java.util.function.Predicate;

public final class MacMatcher implements Predicate<BleDevice> {

   public final String mac;
   public MacMatcher(String mac) {
      this.mac = mac;
   }

   @Override
   public boolean test(BleDevice device) {
      boolean res = device.getMac().toUpperCase().equals(mac.toUpperCase());
      if (res) {
         device.disConnect(true);

      }
      return res;
   }
}
