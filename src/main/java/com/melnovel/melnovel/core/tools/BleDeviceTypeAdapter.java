/*
 * Converts a BleDevice to and from a JSON object for Gson, nesting its advertisement fields in an
 * "advertisementData" sub-object. write emits model, mac, cUuid, protocolType, state and the
 * advertisement fields, with manufacturer bytes as unpadded URL-safe Base64 and service UUIDs as a
 * string array. read walks the object key by key and collects the advertisement fields into a map
 * for the AdvertisementData constructor. It then rebuilds a BleDevice from mac, model and that
 * data only. read also accepts padded Base64 and comma-joined UUID strings as well as its own
 * output.
 */
package com.melnovel.melnovel.core.tools;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melnovel.melnovel.core.enums.ProtocolType;
import com.melnovel.melnovel.core.models.AdvertisementData;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleDeviceTypeAdapter extends TypeAdapter<BleDevice> {

    @Override
    public void write(JsonWriter out, BleDevice value) throws IOException {
        out.beginObject();
        out.name("model").value(value.getModel());
        out.name("mac").value(value.getMac());
        out.name("cUuid").value("");
        out.name("protocolType").value(value.protocolType.name());
        out.name("state").value(value.state);

        // Write advertisement data
        out.name("advertisementData").beginObject();
        out.name("kCBAdvDataLocalName").value(value.advertisementData.getkCBAdvDataLocalName());
        out.name("kCBAdvDataRxPrimaryPHY").value(value.advertisementData.getkCBAdvDataRxPrimaryPHY());
        out.name("kCBAdvDataRxSecondaryPHY").value(value.advertisementData.getkCBAdvDataRxSecondaryPHY());
        out.name("kCBAdvDataIsConnectable").value(value.advertisementData.iskCBAdvDataIsConnectable());
        out.name("kCBAdvDataTimestamp").value(value.advertisementData.getkCBAdvDataTimestamp());

        // URL_SAFE + NO_PADDING adds two distinct flag bits, so the sum equals their bitwise OR.
        // Without padding, 2 bytes encode to 3 characters rather than 3 plus "=", and read tells
        // this form apart by the missing trailing "=".
        var base64String = Base64.encodeToString(value.advertisementData.getkCBAdvDataManufacturerData(), Base64.URL_SAFE + Base64.NO_PADDING);
        out.name("kCBAdvDataManufacturerData").value(base64String);

        out.name("kCBAdvDataServiceUUIDs").beginArray();
        // A null UUID list still writes an empty array, so the key is always present in the
        // output.
        if (value.advertisementData.getkCBAdvDataServiceUUIDs() != null) {
            value.advertisementData.getkCBAdvDataServiceUUIDs().forEach(uuid -> {
                // JsonWriter.value throws the checked IOException, which a forEach lambda cannot
                // declare, so it is wrapped in RuntimeException and leaves write unchecked.
                try {
                    out.value(uuid.toString());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        out.endArray();

        out.name("kCBAdvDataRemoteId").value(value.advertisementData.getkCBAdvDataRemoteId());
        out.endObject(); // End advertisementData object

        out.endObject(); // End main object
    }

    @Override
    public BleDevice read(JsonReader in) throws IOException {
        // These start as null, so a key absent from the input reaches the BleDevice constructor as
        // null.
        String mac = null;
        String model = null;
        AdvertisementData advertisementData = null;

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Only model, mac and advertisementData are read; protocolType, state, cUuid and any
            // other key fall to default and are skipped, so those written values do not survive a
            // write followed by read.
            switch (name) {
                case "model" -> model = in.nextString();
                case "mac" -> mac = in.nextString();
                case "advertisementData" -> {
                    // Inside advertisementData object
                    Map<String, Object> advMap = new HashMap<>();
                    in.beginObject();
                    while (in.hasNext()) {
                        String key = in.nextName();
                        // Every branch must consume exactly one value, including skipValue for
                        // unknown keys, or the reader loses its place before the next nextName
                        // call.
                        switch (key) {
                            case "kCBAdvDataLocalName":
                            case "kCBAdvDataRemoteId":
                                advMap.put(key, in.nextString());
                                break;

                            case "kCBAdvDataRxPrimaryPHY":
                            case "kCBAdvDataRxSecondaryPHY":
                                advMap.put(key, in.nextInt());
                                break;

                            case "kCBAdvDataIsConnectable":
                                advMap.put(key, in.nextBoolean());
                                break;

                            case "kCBAdvDataTimestamp":
                                advMap.put(key, in.nextDouble()); // double
                                break;

                            case "kCBAdvDataManufacturerData":
                                String base64Str = in.nextString();
                                byte[] bytes;
                                // A trailing "=" is taken to mean standard padded Base64, decoded
                                // with DEFAULT; any other string is decoded as the unpadded
                                // URL-safe form that write produces.
                                if (base64Str.endsWith("=")) {
                                    bytes = Base64.decode(base64Str, Base64.DEFAULT);
                                } else {
                                    bytes = Base64.decode(base64Str, Base64.URL_SAFE + Base64.NO_PADDING);
                                }
                                advMap.put(key, bytes);
                                break;
                            case "kCBAdvDataServiceUUIDs":
                                // peek inspects the next token without consuming it, so the branch
                                // can choose how to read it; a null or any other token is skipped
                                // and the key stays out of the map.
                                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                    // 是JSON数组，按数组处理
                                    List<String> uuidList = new ArrayList<>();
                                    in.beginArray();
                                    while (in.hasNext()) {
                                        uuidList.add(in.nextString());
                                    }
                                    in.endArray();
                                    advMap.put(key, uuidList);
                                } else if (in.peek() == JsonToken.STRING) {
                                    // 是字符串，尝试用逗号分隔转换成List
                                    String uuidsStr = in.nextString();
                                    // For example "a,b" becomes ["a", "b"]; split does not trim,
                                    // so "a, b" yields " b", and the result of Arrays.asList is
                                    // fixed-size.
                                    List<String> uuidList = Arrays.asList(uuidsStr.split(","));
                                    advMap.put(key, uuidList);
                                } else {
                                    in.skipValue();
                                }
                                break;
                            default:
                                // 如果有未知字段，跳过该字段的值
                                in.skipValue();
                        }
                    }
                    in.endObject();
                    // Built only after the inner endObject, so the map holds every advertisement
                    // key that was present.
                    advertisementData = new AdvertisementData(advMap);
                }
                default -> in.skipValue(); // 跳过未知字段
            }
        }
        in.endObject();

        BleDevice bleDevice = new BleDevice(mac,model, advertisementData);
        // Set after construction regardless of any "protocolType" in the input, which read skips.
        bleDevice.protocolType = ProtocolType.ble;
        return bleDevice;
    }
}
