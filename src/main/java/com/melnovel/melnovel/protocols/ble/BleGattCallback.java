/*
 * Receives Android GATT events for one BleDevice and drives its link lifecycle: connect, service
 * discovery, notification setup, write readiness, and reconnect or release when the link is lost.
 * On connect it publishes a linked event and starts discovery. Discovery requests a 512-byte MTU.
 * It then either hands the raw service UUIDs to a custom platform callback or walks the platform
 * config's services, queuing notification, CCCD and write-ready steps on the device's send queue.
 * Those steps run on the app-wide handler, and the write-ready step moves the device to state 2
 * and publishes rwIsOk. Incoming data, reads, writes, RSSI, MTU and descriptor results go to the
 * platform callback or, for non-custom platforms, to a decoder.
 */
package com.melnovel.melnovel.protocols.ble;

import alpha.AppHolder;
import alpha.Constants;
import alpha.SendQueue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;

import com.melnovel.melnovel.Notify;
import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.DeviceProcess;
import com.melnovel.melnovel.core.enums.NotifyType;
import com.melnovel.melnovel.core.models.BleService;
import com.melnovel.melnovel.core.models.NotifyResp;
import com.melnovel.melnovel.core.tools.ByteTool;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import melnovel.BaseConfig;
import melnovel.BaseDecoder;

public final class BleGattCallback extends BluetoothGattCallback {
   /**
    * Shared target of every callback below; its state field is set to 0 on loss, 1 on connect and
    * 2 once a writable characteristic is ready.
    */
   public final BleDevice device;

   public BleGattCallback(BleDevice device) {
      this.device = device;
   }

   @Override
   public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
      super.onConnectionStateChange(bluetoothGatt, status, newState);
      // Branches test newState first, so the status 133 and 257 cases below are reached only when
      // newState is neither connected nor disconnected.
      if (newState == BluetoothProfile.STATE_CONNECTED) {
         int logLevel = Constants.logLevel;
         boolean logOpen = Melnovel.getSingle().logConfig.open;
         // Becomes the process-wide current device on every successful connect, before the linked
         // event is published.
         BleDevice.current = device;
         device.state = 1;
         Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceLink, new NotifyResp.BleLink(device, DeviceProcess.linked)));
         Devices.getSingle().updateBindDevice(device, true);
         // A platform callback returning false keeps the link but skips service discovery, so
         // notification and write setup never start.
         if (!device.getPlatform().getCallback().onLink(device, newState == BluetoothProfile.STATE_CONNECTED)) {
            return;
         }
         bluetoothGatt.discoverServices();
      } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
         int logLevel = Constants.logLevel;
         boolean logOpen = Melnovel.getSingle().logConfig.open;
         device.state = 0;
         Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceLink, new NotifyResp.BleLink(device, DeviceProcess.unlink)));
         Devices.getSingle().updateBindDevice(device, false);
         // Reconnects only when reconnect is enabled in bleConfig and the device has not been told
         // to stop; otherwise its resources are released.
         if (!Melnovel.getSingle().bleConfig.reconnect || device.stopReconnect) {
            device.release();
         } else {
            device.connect();
         }
         // The platform callback hears of the loss only after the reconnect or release has been
         // started, with false as the link flag.
         device.getPlatform().getCallback().onLink(device, newState == BluetoothProfile.STATE_CONNECTED);
      } else if (status == 133) {
         if (!Melnovel.getSingle().bleConfig.reconnect || device.stopReconnect) {
            device.release();
         } else {
            device.closeGatt();
            device.connect();
         }
      } else if (status == 257) {
         int logLevel = Constants.logLevel;
         boolean logOpen = Melnovel.getSingle().logConfig.open;
         if (!Melnovel.getSingle().bleConfig.reconnect || device.stopReconnect) {
            device.release();
         } else {
            // Status 257 calls disConnect(false) before reconnecting instead of closing the gatt.
            device.disConnect(false);
            device.connect();
         }
      } else {
         // Any other state or status counts as a loss: the gatt is closed and an unlink event
         // published, but the bind record and platform onLink are not updated here.
         device.closeGatt();
         device.state = 0;
         Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceLink, new NotifyResp.BleLink(device, DeviceProcess.unlink)));
         if (!Melnovel.getSingle().bleConfig.reconnect || device.stopReconnect) {
            device.release();
         } else {
            device.connect();
         }
      }
   }

   @Override
   public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
      super.onServicesDiscovered(bluetoothGatt, status);
      // A failed discovery leaves the device at state 1 with no notification or write setup.
      if (status != BluetoothGatt.GATT_SUCCESS) return;
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
      // The granted size arrives later in onMtuChanged and may be smaller, e.g. 247 gives a
      // payload of 244.
      bluetoothGatt.requestMtu(512);
      List<BluetoothGattService> gattServices = bluetoothGatt.getServices();
      // Custom platforms get only the discovered service UUIDs and do their own setup, so nothing
      // is queued for them.
      if (device.getPlatform().getCallback().isCustom()) {
         List<UUID> serviceUuids = gattServices.stream().map(gattService ->
            gattService.getUuid()).collect(Collectors.toList());
         device.getPlatform().getCallback().onServices(device, serviceUuids);
         return;
      }
      BaseConfig protocol = device.getPlatform().getConfig();
      // serviceIndex lives on the shared config and is reset here so each discovery walks the
      // configured services from the first; it advances as each one is taken.
      protocol.serviceIndex = 0;
      BleService bleService = null;
      while (protocol.getServices().size() > protocol.serviceIndex) {
         if (protocol.serviceIndex < protocol.getServices().size()) {
            bleService = (BleService) protocol.getServices().get(protocol.serviceIndex++);
         } else {
            bleService = null;
         }
         BluetoothGattService gattService = bluetoothGatt.getService(bleService.getUuid());
         // Configured services or characteristics the peer lacks are skipped without error.
         if (gattService == null) {
            continue;
         }
         for (BleService.BleCharacteristic bleCharacteristic : bleService.getCharacteristics()) {
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(bleCharacteristic.getUuid());
            if (gattCharacteristic == null) {
               continue;
            }
            // When a characteristic supports both, indication wins and the CCCD gets the
            // indication value.
            boolean isIndication = (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
            if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || isIndication) {
               SendQueue taskQueue = device.sendQueue;
               Runnable runnable = () -> postSetNotification(gattCharacteristic);
               // The local notification task is added and the queue started under its lock before
               // the CCCD write is enqueued, placing it ahead of the descriptor write.
               synchronized (taskQueue) {
                  taskQueue.tasks.add(runnable);
                  taskQueue.runNext();
               }
               BluetoothGattCharacteristic finalGattCharacteristic = gattCharacteristic;
               device.sendQueue.enqueue(() -> postEnableCccd(finalGattCharacteristic, protocol, isIndication));
            }
            // Each writable characteristic queues its own ready step, so a service with several of
            // them publishes rwIsOk more than once.
            if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 ||
                  (gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
               BleService.BleCharacteristic finalBleCharacteristic1 = bleCharacteristic;
               BluetoothGattCharacteristic finalGattCharacteristic1 = gattCharacteristic;
               device.sendQueue.enqueue(() -> postRwReady(finalBleCharacteristic1, finalGattCharacteristic1));
            }
         }
      }
   }

   /**
    * Runs on the app handler; if that handler is null the step is dropped and this characteristic
    * never moves the device to state 2.
    */
   public final void postRwReady(BleService.BleCharacteristic bleCharacteristic, BluetoothGattCharacteristic gattCharacteristic) {
      Handler handler = AppHolder.context.handler;
      if (handler == null) return;
      handler.post(() -> {
         // Only characteristics flagged isCmd become the device's command characteristic; others
         // still mark the link ready.
         if (bleCharacteristic.isCmd) {
            device.characteristic = gattCharacteristic;
         }
         // On API 33 and later the write type comes from the config: DEFAULT when the pts list
         // contains write, NO_RESPONSE otherwise. It is applied to the current command
         // characteristic, which may come from an earlier call. Older versions leave the type as
         // it was.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            List<BleService.BleCharacteristicPt> pts = bleCharacteristic.getPts().stream().filter(bleCharacteristicPt ->
               bleCharacteristicPt == BleService.BleCharacteristicPt.write).collect(Collectors.toList());
            if (device.characteristic != null) device.characteristic.setWriteType(pts != null && pts.size() > 0 ?
               BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            device.state = 2;
            Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceLink,
               new NotifyResp.BleLink(device, DeviceProcess.rwIsOk)));
         } else {
            device.state = 2;
            Notify.getSingle().onNext(new NotifyResp(NotifyType.deviceLink,
               new NotifyResp.BleLink(device, DeviceProcess.rwIsOk)));
         }
      });
   }

   public final void postEnableCccd(BluetoothGattCharacteristic gattCharacteristic, BaseConfig protocol, boolean isIndication) {
      Handler handler = AppHolder.context.handler;
      if (handler == null) return;
      handler.post(() -> enableCccd(gattCharacteristic, protocol, isIndication));
   }

   public final void enableCccd(BluetoothGattCharacteristic gattCharacteristic, BaseConfig protocol, boolean isIndication) {
      // The descriptor is found by the config's descriptorUuid and written through the device's
      // own gatt; the result comes back in onDescriptorWrite.
      BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(protocol.descriptorUuid);
      gattDescriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE :
         BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      device.getGatt().writeDescriptor(gattDescriptor);
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
   }

   public final void postSetNotification(BluetoothGattCharacteristic gattCharacteristic) {
      Handler handler = AppHolder.context.handler;
      if (handler == null) return;
      handler.post(() -> setNotification(gattCharacteristic));
   }

   public final void setNotification(BluetoothGattCharacteristic gattCharacteristic) {
      // Enables local delivery of changes for this characteristic; the peer starts sending only
      // once enableCccd has written its descriptor.
      device.getGatt().setCharacteristicNotification(gattCharacteristic, true);
      String name = device.name;
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
   }

   @Override
   public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
      super.onCharacteristicChanged(bluetoothGatt, characteristic);

      byte[] value = characteristic.getValue();

      Arrays.toString(value);
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;

      // Custom platforms receive the raw bytes with the service and characteristic UUIDs; others
      // go through a decoder the platform chooses from device, characteristic and value.
      if (device.getPlatform().getCallback().isCustom()) {
         device.getPlatform().getCallback().onData(device, characteristic.getService().getUuid(),
               characteristic.getUuid(), value);
         return;
      }
      BaseDecoder decoder = device.getPlatform().getDecoder(device, characteristic, value);
      // When no decoder matches this packet, the data is dropped.
      if (decoder == null) return;
      decoder.decode(new BleDataNotifier(this, value, decoder));
   }

   @Override
   public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
      super.onCharacteristicRead(bluetoothGatt, characteristic, value, status);
      // Failed reads are ignored, and only custom platforms are told about successful ones.
      if (status != BluetoothGatt.GATT_SUCCESS) return;
      String s = String.format("读取信息:%s -- 状态:%d", value.toString(), status);
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
      if (device.getPlatform().getCallback().isCustom())
         device.getPlatform().getCallback()
               .onData(device, characteristic.getService().getUuid(),
                     characteristic.getUuid(), value);
   }

   @Override
   public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicRead(bluetoothGatt, characteristic, status);
      if (status != BluetoothGatt.GATT_SUCCESS) return;
      String s = String.format("读取信息:%s -- 状态:%d", new String(characteristic.getValue()), status);
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
      // On API 33 and later the byte[] overload already delivers the read.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && device.getPlatform().getCallback().isCustom())
         device.getPlatform().getCallback()
               .onData(device, characteristic.getService().getUuid(),
                     characteristic.getUuid(), characteristic.getValue());
   }


   @Override
   public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicWrite(bluetoothGatt, characteristic, status);
      bluetoothGatt.toString();
      ByteTool.bytesToHex(characteristic.getValue());
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;


      // Write results reach only custom platforms, and success means GATT_SUCCESS.
      if (device.getPlatform().getCallback().isCustom()) {
         device.getPlatform().getCallback().onWrite(device,
               characteristic.getService().getUuid(),
               characteristic.getUuid(), status == BluetoothGatt.GATT_SUCCESS);
      }
   }

   @Override
   public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
      super.onReadRemoteRssi(gatt, rssi, status);
      // A failed RSSI read is reported as 0 rather than skipped.
      int val = status == BluetoothGatt.GATT_SUCCESS ? rssi : 0;
      device.getPlatform().getCallback().onRssi(device, val);
   }

   @Override
   public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      super.onMtuChanged(gatt, mtu, status);
      // Subtracts the 3-byte ATT header, e.g. 512 becomes 509; on failure maxPayload keeps its
      // earlier value, which is still reported along with false.
      if (status == BluetoothGatt.GATT_SUCCESS) device.maxPayload = mtu - 3;
      device.getPlatform().getCallback().onMtu(device, device.maxPayload, status == BluetoothGatt.GATT_SUCCESS);
   }

   @Override
   public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      super.onDescriptorWrite(gatt, descriptor, status);
      int logLevel = Constants.logLevel;
      boolean logOpen = Melnovel.getSingle().logConfig.open;
      gatt.getDevice().getAddress();

      // Reports the owning characteristic's UUID, not the descriptor's, and success means
      // GATT_SUCCESS.
      device.getPlatform().getCallback().onDescriptorWrite(device, descriptor.getCharacteristic().getUuid(), status == BluetoothGatt.GATT_SUCCESS);
   }
}
