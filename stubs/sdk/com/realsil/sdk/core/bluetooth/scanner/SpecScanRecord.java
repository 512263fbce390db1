/*
 * Stand-in for the Realsil SDK's advertising record parser (the Realsil SDK is not served): reads
 * the service UUID lists (16, 32 and 128 bit, complete or partial) out of a raw advertising
 * record's length-type-data structures.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class SpecScanRecord {

    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    private final List<ParcelUuid> mServiceUuids;

    private SpecScanRecord(List<ParcelUuid> serviceUuids) {
        mServiceUuids = serviceUuids;
    }

    /** The advertised service UUIDs, or null when the record lists none. */
    public List<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    /** The parsed record, or null when the bytes are not a well-formed record. */
    public static SpecScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xff;
            if (length == 0) {
                break;
            }
            if (index + length >= scanRecord.length) {
                return null;
            }
            int type = scanRecord[index + 1] & 0xff;
            int dataStart = index + 2;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    parseUuids(scanRecord, dataStart, dataLength, 2, uuids);
                    break;
                case 0x04:
                case 0x05:
                    parseUuids(scanRecord, dataStart, dataLength, 4, uuids);
                    break;
                case 0x06:
                case 0x07:
                    parseUuids(scanRecord, dataStart, dataLength, 16, uuids);
                    break;
                default:
                    break;
            }
            index += length + 1;
        }
        return new SpecScanRecord(uuids.isEmpty() ? null : uuids);
    }

    private static void parseUuids(byte[] record, int start, int length, int size, List<ParcelUuid> out) {
        for (int offset = start; offset + size <= start + length; offset += size) {
            if (size == 16) {
                // 128-bit UUIDs are sent least significant byte first.
                long lsb = 0;
                long msb = 0;
                for (int i = 7; i >= 0; i--) {
                    lsb = (lsb << 8) | (record[offset + i] & 0xff);
                    msb = (msb << 8) | (record[offset + 8 + i] & 0xff);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int i = size - 1; i >= 0; i--) {
                    value = (value << 8) | (record[offset + i] & 0xff);
                }
                out.add(ParcelUuid.fromString(String.format(Locale.US, "%08X", value) + BASE_UUID_SUFFIX));
            }
        }
    }
}
