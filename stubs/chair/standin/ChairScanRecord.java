// Stand-in chair's advertisement: only its name.
package chair.standin;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.polidea.rxandroidble2.scan.ScanRecord;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ChairScanRecord implements ScanRecord {
    @Override public int getAdvertiseFlags() { return 0; }
    @Override public List<ParcelUuid> getServiceUuids() { return Collections.emptyList(); }
    @Override public SparseArray<byte[]> getManufacturerSpecificData() { return new SparseArray<>(); }
    @Override public byte[] getManufacturerSpecificData(int manufacturerId) { return null; }
    @Override public Map<ParcelUuid, byte[]> getServiceData() { return Collections.emptyMap(); }
    @Override public byte[] getServiceData(ParcelUuid serviceDataUuid) { return null; }
    @Override public int getTxPowerLevel() { return 0; }
    @Override public String getDeviceName() { return Chair.NAME; }
    /**
     * The raw bytes are empty, so they do not encode the name that getDeviceName reports.
     */
    @Override public byte[] getBytes() { return new byte[0]; }
}
