/*
 * Builds the binary packets for a process chart: one summary of memory, storage and total CPU
 * usage, and one packet per app holding its label, usage figures and an optional PNG icon.
 * buildSummaryBytes merges the knox engine's per-package memory and CPU lists into the static
 * sharedCache. It marks entries stale first and drops those that neither list reported.
 * UpdaterThread, started by startUpdater, fills in missing labels and icons, sorts the cache by
 * label and hands the output of buildItemsBytes to the EngineController's controller. The cache's
 * synchronized methods and the synchronized blocks here all lock the sharedCache object, so they
 * exclude one another.
 */
package app.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.raltetix.knox.KnoxEngine;
import com.raltetix.knox.mgmt.AppInfo;

import control.ControlManager;

import app.util2.ByteConverter;
import app.util2.NetworkChecker;

import metadata.Nullable;

import app.log.Logger2;

import app.device.EngineController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartInfoBuilder {
	public final Context context;
	public final ProcessMonitor dataSource;
	/**
	 * Null when ControlManager has no engine; buildSummaryBytes then returns an empty array.
	 */
	@Nullable public final KnoxEngine knox = ControlManager.INSTANCE.getKnox();

	/**
	 * Static, so every ChartInfoBuilder and every UpdaterThread work on the same cache of app
	 * entries.
	 */
	public static final AppCache sharedCache = new AppCache();
	/**
	 * Holds the most recently started updater; startUpdater flags it cancelled before replacing
	 * it.
	 */
	public UpdaterThread updater;

    public ChartInfoBuilder(Context context, ProcessMonitor dataSource){
		this.context = context;
		this.dataSource = dataSource;
	}

	/**
	 * Prefixes the summary with four length bytes from ByteConverter.intToBytesLE, so a 30-byte
	 * summary gives a 34-byte packet whose text starts at offset 4.
	 */
	public byte[] buildChartInfoPacket() {
		Logger2.info("getChartInfoPacket");

		byte[] summaryPacket = buildSummaryBytes();
		byte[] packet = new byte[4 + summaryPacket.length];

		System.arraycopy(ByteConverter.intToBytesLE(summaryPacket.length), 0, packet, 0, 4);
		System.arraycopy(summaryPacket, 0, packet, 4, summaryPacket.length);
		return packet;
	}

	public final byte[] buildSummaryBytes() {
		if(knox == null) return new byte[0];

    	// The text takes the form memory&&storage&&cpuTotal. With CPU values 12 and 25, the last
    	// field reads 37.0 because cpuTotal is a double.
    	String strReturn = dataSource.getMemoryUsagePercent() + "&&" + dataSource.getStorageUsagePercent() + "&&";
        List<AppInfo> memUsageList = knox.getAllPackageMemoryUsage();
        List<AppInfo> cpuUsageList = knox.getAllPackageCpuUsage();

        // The loops below set seen again for packages that are still reported, and new entries
        // start with seen true, so removeStale drops only packages that neither list mentioned.
        sharedCache.markAllStale();

		synchronized (sharedCache) {
			for(AppInfo info : memUsageList) {
	    	    if(sharedCache.itemsByPackage.containsKey(info.getPackageName())) {
	    	    	AppEntry item = sharedCache.itemsByPackage.get(info.getPackageName());
	    	    	item.seen = true;
	    	    	// Divides by 1024*1024 and truncates, so a usage of 3,670,016 becomes 3;
	    	    	// buildItemsBytes prints this value with an MB suffix.
	    	    	item.memoryUsage = (long)(info.getUsage() / (1024.0 * 1024.0));
				} else {
	    	    	AppEntry item = new AppEntry(info.getPackageName());
	    	    	item.memoryUsage = (long)(info.getUsage() / (1024.0 * 1024.0));
					sharedCache.itemsByPackage.put(info.getPackageName(), item);
					// Only new entries are checked, so the visible flag is computed once per
					// package while the package stays cached.
					item.visible = isAppVisible(item.packageName);
				}
			}
		}


        double cpuTotal = 0;

        synchronized (sharedCache) {
	        for(AppInfo info : cpuUsageList) {
				AppEntry item;
	    	    if(sharedCache.itemsByPackage.containsKey(info.getPackageName())) {
	    	    	item = sharedCache.itemsByPackage.get(info.getPackageName());
	    	    	item.seen = true;
	    	    	// A package found only in the CPU list keeps memoryUsage 0, and one found only
	    	    	// in the memory list keeps cpuUsage 0.
	    	    	item.cpuUsage = (long)info.getUsage();
				} else {
					item = new AppEntry(info.getPackageName());
					item.cpuUsage = (long)info.getUsage();
					sharedCache.itemsByPackage.put(info.getPackageName(), item);
					item.visible = isAppVisible(item.packageName);
				}
				// Sums the already truncated per-package values, so fractional parts are lost
				// before the total is formed.
				cpuTotal += item.cpuUsage;
			}
        }

    	strReturn += cpuTotal;

		sharedCache.removeStale();

        byte[] bOut = null;

		try {
		    // The two extra bytes stay zero after the UTF-16LE text and end the string.
		    byte[] b = strReturn.getBytes("UTF-16LE");
		    bOut = new byte[b.length + 2];
		    System.arraycopy(b, 0, bOut, 0, b.length);
		} catch (UnsupportedEncodingException e) {
			Logger2.debug(e.getMessage());
		}

		return bOut;
	}

	/**
	 * Encodes sharedCache.sortedList, so the order and contents follow the last snapshot and sort,
	 * not the live map.
	 */
	public final byte[][] buildItemsBytes() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        NetworkChecker net = NetworkChecker.INSTANCE;
        // Icons are sent only over Wi-Fi or Ethernet; otherwise each packet carries text alone.
        boolean netCheck = (net.isWifiConnected() || net.isEthernetConnected())?true:false;

        byte[][] dataArray;

        synchronized (sharedCache) {
			int size = sharedCache.sortedList.size();
			dataArray = new byte[size][];

			for (int idx = 0; idx < size; idx++) {
				AppEntry el = sharedCache.sortedList.get(idx);

				byte[] iconByteArray=null;
				byte[] storeBOut=null;
				String storeStr = "";

				if (el.icon != null && netCheck) {
					// Only drawables whose class is exactly BitmapDrawable are encoded; subclasses
					// and other drawables go without an icon.
					if(el.icon != null && el.icon.getClass().equals(BitmapDrawable.class)) {
                        Bitmap bitmap = ((BitmapDrawable)el.icon).getBitmap();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                        // bao is reset at the end of each iteration, so this array holds only the
                        // current entry's icon.
                        iconByteArray = bao.toByteArray();
					}
				}

				int iconLen = (iconByteArray!=null) ? iconByteArray.length:0;

				// An empty or null label falls back to the package name, so the first field is
				// never blank.
				if(!TextUtils.isEmpty(el.label)) {
					if(el.label.equals("Camera")) Logger2.info(el.packageName);
						storeStr += el.label + "&/";
					}else {
						storeStr += el.packageName + "&/";
				}

				storeStr += el.cpuUsage + " %&/";
				storeStr += el.memoryUsage + "MB&/";

				// The flag is inverted on the wire: a visible entry sends 0 and any other entry
				// sends 1.
				if (el.visible)
					storeStr += 0 + "&/";
				else
					storeStr += 1 + "&/";

				// Fields are separated by &/, for example label, "5 %", "120MB", the visibility
				// digit and the priority flag derived from the CPU text and the memory value.
				storeStr += ProcessMonitor.getPriorityFlag(String.valueOf(el.cpuUsage), el.memoryUsage);

				int receivedCount = 0;

				try {
					byte[] b = storeStr.getBytes("UTF-16LE");
					storeBOut = new byte[b.length + 2];
					receivedCount = storeBOut.length;
					System.arraycopy(b, 0, storeBOut, 0, b.length);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The header is 9 bytes: a type byte, the text length and the icon length. For
				// example, 40 bytes of text grow to 42 with the terminator, giving 51 bytes plus
				// the icon.
				int allCount = 9 + receivedCount;
				byte[] packet;

				if (iconByteArray != null) {
					allCount += iconLen;
					packet = new byte[allCount];
				} else {
					packet = new byte[allCount];
				}

				System.arraycopy(new byte[]{ByteConverter.intToBytesLE(1)[0]}, 0, packet, 0, 1);
				System.arraycopy(ByteConverter.intToBytesLE(receivedCount), 0, packet, 1, 4);

				if (iconByteArray != null) {
					System.arraycopy(ByteConverter.intToBytesLE(iconLen), 0, packet, 5, 4);
				} else {
					System.arraycopy(ByteConverter.intToBytesLE(0), 0, packet, 5, 4);
				}

				System.arraycopy(storeBOut, 0, packet, 9, receivedCount);
				if (iconByteArray != null) {
					System.arraycopy(iconByteArray, 0, packet, 9 + receivedCount, iconLen);
				}

				dataArray[idx] = packet;
				bao.reset();
			}
		}

		try {
			bao.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger2.info("return processItemsBytes");
        return dataArray;
	}

	/**
	 * Returns AppItem.isSystemApp for the installed package, and false when the package manager
	 * cannot find it.
	 */
	public boolean isAppVisible(String packageName) {
		boolean result = false;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			result = AppItem.isSystemApp(info);
			return result;
		} catch (PackageManager.NameNotFoundException e) {}

		return result;
	}

	public void startUpdater() {
        Logger2.debug("loadProcess");

		// The old thread checks cancelled only between entries, so it can keep running briefly
		// while the new one starts.
		if(this.updater != null) {
            this.updater.cancelled = true;
        }

        this.updater = new UpdaterThread(context, sharedCache);
        this.updater.start();
    }

	/**
	 * itemsByPackage holds the live entries keyed by package name. sortedList is a list of the
	 * same entries that snapshot rebuilds and sortByLabel orders.
	 */
	public static final class AppCache {
		public HashMap<String, AppEntry> itemsByPackage;
		public ArrayList<AppEntry> sortedList;

		public AppCache() {
			this.itemsByPackage = new HashMap<>();
			this.sortedList = new ArrayList<>();
		}

		/**
		 * Returns a separate list holding the same entry objects, so the caller can iterate
		 * without the lock while its changes to entries still reach the cache.
		 */
		public synchronized ArrayList<AppEntry> snapshot() {
			sortedList.clear();

			for(AppEntry entry: itemsByPackage.values()) {
				sortedList.add(entry);
			}

			return new ArrayList<>(sortedList);
		}

		public synchronized void markAllStale() {
			for(AppEntry item : itemsByPackage.values()) {
				item.seen = false;
			}
		}

		public synchronized void removeStale() {
			for(Iterator<Map.Entry<String, AppEntry>> it = itemsByPackage.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, AppEntry> entry = it.next();

				// Only entries with seen false are removed, and removal goes through the iterator
				// while the map is being walked.
				if(entry.getValue() == null || entry.getValue().seen) continue;

				it.remove();
			}
		}

		public synchronized void sortByLabel() {
			Collections.sort(sortedList, new Comparator<AppEntry>() {
				Collator collator = Collator.getInstance();

				@Override
				public int compare(AppEntry app1, AppEntry app2) {
					// A null label falls back to the package name; the Collator orders labels by
					// the default locale's rules.
					String label1 = (app1.label == null)?app1.packageName:app1.label;
					String label2 = (app2.label == null)?app2.packageName:app2.label;
					return collator.compare(label1, label2);
				}
			});
		}
	}

    public static class AppEntry {
    	public boolean visible;
		public String packageName;
    	public String label = "";
		public Drawable icon;
		public long cpuUsage = 0;
		public long memoryUsage = 0;
		/**
		 * Starts true so that an entry created during a refresh survives that refresh's
		 * removeStale.
		 */
		public boolean seen = true;
		
		public AppEntry(String packageName) {
			this.packageName = packageName;
		}
	}

    public final class UpdaterThread extends Thread {
        
        public volatile boolean cancelled;
		public PackageManager packageManager;
        public AppCache cache;
        
        public UpdaterThread(Context context, AppCache appCache) {
            super("ProcessResourceUpdater1");
            this.packageManager = context.getPackageManager();
            this.cache = appCache;
        }
        
        @Override
        public void run() {
            Logger2.debug("ProcessResourceUpdater run");
            
            // Works on a copy, so packages added after this point are not labelled until the next
            // run.
            ArrayList<AppEntry> list = cache.snapshot();
        
			for(AppEntry entry : list) {
				if(cancelled) {
					return;
				}
            
				// fill missing label and icon.
				String packageName = entry.packageName;
            
				// AppEntry starts with an empty label, so each entry gets its label and icon
				// loaded once, or again whenever its package has left the map.
				boolean needUpdate = !cache.itemsByPackage.containsKey(packageName) || TextUtils.isEmpty(cache.itemsByPackage.get(packageName).label);
				if(needUpdate) {
					try {
						ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    
						CharSequence label = packageManager.getApplicationLabel(info);
                    
						if(!TextUtils.isEmpty(label)) {
							entry.label = label.toString();
						}  else {
							entry.label = entry.packageName;
						}
                    
						try {
							Drawable icon = packageManager.getApplicationIcon(info);
							if(icon == null) {
								icon = packageManager.getDefaultActivityIcon();
							}
                        
							entry.icon = icon;
						} catch (OutOfMemoryError e) {
							Logger2.error("OOM when loading : " + packageName + " : " + e.getMessage());
						}
					} catch (PackageManager.NameNotFoundException ignored) { }
				}
			}
        
			// Sorts the sortedList that the snapshot filled, which buildItemsBytes then encodes in
			// label order.
			cache.sortByLabel();
        
			Logger2.info("ResourceUpdaterThread_end");
        
			// The item packets are stored only when an EngineController and its controller exist;
			// otherwise this run's result is dropped.
			if(EngineController.obtain(null) != null && EngineController.obtain(null).controller != null) {
				EngineController.obtain(null).controller.processItemPackets = buildItemsBytes();
			}
        }
    }

}
