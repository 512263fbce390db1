/*
 * Shows scanned Bluetooth devices in a RecyclerView as two sections, bonded devices and available
 * devices, each headed by a category row. The two lists are the adapter's only state;
 * getItemCount, getItemViewType and getItemObject all derive the flat row layout from their sizes
 * and must stay consistent with one another. setEntityList replaces both lists, and appendEntity
 * adds or updates one device, sorting it by isBonded. Tapping a device row hands its
 * ExtendedBluetoothDevice to the OnAdapterListener.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.v4.util.ObjectsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ScannerDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinal of each constant is the view type number that RecyclerView passes back to
     * onCreateViewHolder, so both sides stay in step if the constants are reordered.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CATEGORY,
        ITEM_TYPE_DEVICE,
        ITEM_TYPE_EMPTY,
    }

    public interface OnAdapterListener {
        void onItemClick(ExtendedBluetoothDevice device);

        void onDataSetChanged();
    }

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private OnAdapterListener listener;

    /**
     * Each device sits in exactly one list, chosen by its isBonded flag, and appears at most once
     * under ExtendedBluetoothDevice equality.
     */
    private List<ExtendedBluetoothDevice> bondedDevices = new ArrayList<>();
    private List<ExtendedBluetoothDevice> availableDevices = new ArrayList<>();

    public ScannerDeviceAdapter(Context context, OnAdapterListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the three ordinals gets null; getItemViewType only returns
        // those three.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            return new CategoryViewHolder(mLayoutInflater.inflate(R.layout.rtksdk_scanner_category,
                    parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {
            return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.rtksdk_scanner_device,
                    parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal()) {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.rtksdk_scanner_empty,
                    parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows take their title straight from getItemObject, which returns the section
        // title string at header positions.
        if (holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            if (position == 0) {
                ((CategoryViewHolder) holder).titleView
                        .setText((String) getItemObject(position));
            } else {
                ((CategoryViewHolder) holder).titleView
                        .setText((String) getItemObject(position));
            }

        } else if (holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {

            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            final ExtendedBluetoothDevice deviceEntity = (ExtendedBluetoothDevice) getItemObject(position);

            final BluetoothDevice device = deviceEntity.device;
            deviceViewHolder.device = deviceEntity;

            // A device with no name shows the unknown_device string instead.
            String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                deviceViewHolder.nameView.setText(name);
            } else {
                deviceViewHolder.nameView.setText(R.string.unknown_device);
            }

            deviceViewHolder.addressView.setText(device.getAddress());

            // Bonded devices hide the signal icon. INVISIBLE rather than GONE keeps the icon's
            // space in the row.
            if (deviceEntity.isBonded) {
                deviceViewHolder.rssiView.setVisibility(View.INVISIBLE);
            } else {
                // -1000 means no RSSI value
                if (deviceEntity.rssi != -1000) {
                    // Maps RSSI onto the image level as (rssi + 127) * 100 / 147, so -127 gives 0
                    // and 20 gives 100, while -60 gives 67 * 100 / 147 = 45 after truncation.
                    int level = (int) ((deviceEntity.rssi + 127.0f) * 100.0f / 147.0f);
                    deviceViewHolder.rssiView.setImageLevel(level);
                    deviceViewHolder.rssiView.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.rssiView.setVisibility(View.INVISIBLE);
                }
            }

        } else if (holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal()) {

        }
    }

    @Override
    public int getItemCount() {

        // Each section counts its devices plus one header. With 2 bonded and 3 available devices
        // the total is 3 + 4 = 7; with no bonded devices the bonded section and its header are
        // dropped, so 3 available devices give 4 rows and none give 1, the header alone.
        int itemCount1 = 1;//default set empty
        int itemCount2 = 2;//default set category and empty

        if (bondedDevices != null) {
            itemCount1 = bondedDevices.size() + 1;
        }
        if (availableDevices != null) {
            itemCount2 = availableDevices.size() + 1;
        }

        if (itemCount1 == 1) {
            return itemCount2;
        } else {
            return itemCount1 + itemCount2;
        }
    }

    @Override
    public int getItemViewType(int position) {

        //first item is always a category
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal();
        }

        // When there are bonded devices, the row right after them is the available-devices header;
        // with 2 bonded devices that is position 3.
        if (!bondedDevices.isEmpty()) {
            if (position == (bondedDevices.size() + 1)) {
                return ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal();
            }
        }

        // The last row counts as the empty placeholder only when there are no available devices;
        // every other row is a device.
        if (position == getItemCount() - 1 && availableDevices.isEmpty()) {
            return ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal();
        }

        return ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Maps a flat position to a header string or a device, following the layout that getItemCount
     * describes. With 2 bonded devices, 0 is the bonded header, 1 and 2 are bonded devices, 3 is
     * the available header, and 5 gives availableDevices.get(5 - 3 - 1), the second available
     * device. Positions outside the layout throw from List.get.
     */
    public Object getItemObject(int position) {
        if (bondedDevices.isEmpty()) {
            //no bonded devices
            if (position == 0) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            }
            return availableDevices.get(position - 1);
        } else {
            int count1 = bondedDevices.size() + 1;
            if (position == 0) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_bonded_devices);
            } else if (position < count1) {
                return bondedDevices.get(position - 1);
            } else if (position == count1) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            }
            return availableDevices.get(position - count1 - 1);
        }
    }

    /**
     * Both lists are cleared first, then the given devices are sorted by isBonded, and a device
     * repeated in the input is added once. A null list just empties the adapter.
     */
    public void setEntityList(List<ExtendedBluetoothDevice> entityList) {
        clear();
        if (entityList != null) {
            for (ExtendedBluetoothDevice entity : entityList) {
                if (entity.isBonded) {
                    if (!bondedDevices.contains(entity)) {
                        bondedDevices.add(entity);
                    }
                } else {
                    if (!availableDevices.contains(entity)) {
                        availableDevices.add(entity);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Null is ignored. A new device is appended to its section and the whole list is refreshed; a
     * known one is updated in place.
     */
    public void appendEntity(ExtendedBluetoothDevice deviceEntity) {

        if (deviceEntity == null) {
            return;
        }

        if (deviceEntity.isBonded) {
            if (bondedDevices == null) {
                bondedDevices = new ArrayList<>();
            }
            if (!bondedDevices.contains(deviceEntity)) {
                if (availableDevices != null) {
                    availableDevices.remove(deviceEntity);
                }
                bondedDevices.add(deviceEntity);
                notifyDataSetChanged();
            } else {
                // indexOf finds the stored instance equal to the incoming one, so the list keeps
                // its original object while that object's fields are overwritten.
                int index = bondedDevices.indexOf(deviceEntity);
                if (index >= 0) {
                    ExtendedBluetoothDevice tmpDeviceEntity = bondedDevices
                            .get(index);
                    // java.util.Objects exists only from KitKat on; older releases use
                    // ObjectsCompat for the same null-aware comparison.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Fields are copied only when the name or scan record differ, so an RSSI
                        // change on its own is not copied. No notify is sent here, so the row
                        // shows the new values on the next full refresh.
                        if (!Objects.equals(tmpDeviceEntity.name, deviceEntity.name)
                                || !Objects.equals(tmpDeviceEntity.scanRecord, deviceEntity.scanRecord)) {
                            tmpDeviceEntity.name = deviceEntity.name;
                            tmpDeviceEntity.rssi = deviceEntity.rssi;
                            tmpDeviceEntity.device = deviceEntity.device;
                            tmpDeviceEntity.scanRecord = deviceEntity.scanRecord;
                        }
                    } else {
                        if (!ObjectsCompat.equals(tmpDeviceEntity.name, deviceEntity.name)
                                || !ObjectsCompat.equals(tmpDeviceEntity.scanRecord, deviceEntity.scanRecord)) {
                            tmpDeviceEntity.name = deviceEntity.name;
                            tmpDeviceEntity.rssi = deviceEntity.rssi;
                            tmpDeviceEntity.device = deviceEntity.device;
                            tmpDeviceEntity.scanRecord = deviceEntity.scanRecord;
                        }
                    }
                }
            }
        } else {
            // Same add-or-update rules as the bonded branch, applied to the available list.
            if (availableDevices == null) {
                availableDevices = new ArrayList<>();
            }
            if (!availableDevices.contains(deviceEntity)) {
                availableDevices.add(deviceEntity);
                notifyDataSetChanged();
            } else {
                int index = availableDevices.indexOf(deviceEntity);
                if (index >= 0) {
                    ExtendedBluetoothDevice tmpDeviceEntity = availableDevices
                            .get(index);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!Objects.equals(tmpDeviceEntity.name, deviceEntity.name)
                                || !Objects.equals(tmpDeviceEntity.scanRecord, deviceEntity.scanRecord)) {
                            tmpDeviceEntity.name = deviceEntity.name;
                            tmpDeviceEntity.rssi = deviceEntity.rssi;
                            tmpDeviceEntity.device = deviceEntity.device;
                            tmpDeviceEntity.scanRecord = deviceEntity.scanRecord;
                        }
                    } else {
                        if (!ObjectsCompat.equals(tmpDeviceEntity.name, deviceEntity.name)
                                || !ObjectsCompat.equals(tmpDeviceEntity.scanRecord, deviceEntity.scanRecord)) {
                            tmpDeviceEntity.name = deviceEntity.name;
                            tmpDeviceEntity.rssi = deviceEntity.rssi;
                            tmpDeviceEntity.device = deviceEntity.device;
                            tmpDeviceEntity.scanRecord = deviceEntity.scanRecord;
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties both lists, recreating any that is null, without notifying; setEntityList sends the
     * notify after it refills them.
     */
    public void clear() {
        if (bondedDevices != null) {
            bondedDevices.clear();
        } else {
            bondedDevices = new ArrayList<>();
        }
        if (availableDevices != null) {
            availableDevices.clear();
        } else {
            availableDevices = new ArrayList<>();
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView typeView;
        private ImageView rssiView;
        private TextView addressView;

        private ExtendedBluetoothDevice device;

        public DeviceViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.textview_name);
            this.typeView = (TextView) view.findViewById(R.id.textview_type);
            this.rssiView = (ImageView) view.findViewById(R.id.rssi);
            this.addressView = (TextView) view.findViewById(R.id.textview_address);

            // The type label is hidden on every device row.
            this.typeView.setVisibility(View.INVISIBLE);

            // The click reads the holder's device field, which onBindViewHolder sets on each bind,
            // so a recycled row reports the device it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device != null && listener != null) {
                        listener.onItemClick(device);
                    }
                }
            });
        }
    }

    /**
     * Placeholder row with no bound data; onBindViewHolder leaves it unchanged.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row whose title is set in onBindViewHolder.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
