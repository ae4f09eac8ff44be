/*
 * Keeps one shared model of installed apps: init copies the default white list into private
 * storage, collects non-system apps, reads the white list, picks running apps to put to sleep and
 * estimates their CPU and traffic share. The lists live in the single instance and the Context in
 * a static field, so every other method needs init to have run first. The white list is stored in
 * whitelist.xml as white elements with an app attribute, which saveWhiteList and
 * removeFromWhiteList rewrite whole.
 */
package com.dravavel.apphypnotist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppManager {
	/**
	 * All three hold package names and are returned by reference; after init allPackages lacks
	 * white-listed apps and sleepPackages holds the apps picked to sleep.
	 */
	private List allPackages, sleepPackages, whiteList;
	/**
	 * Holds non-system apps only; loadWhiteList and removeFromWhiteList ignore names missing from
	 * it.
	 */
	private Map appInfoMap;
	private long flowPercent, batteryPercent;
	/**
	 * Set by init and nulled by clearLists; every method that reaches packages, assets or files
	 * depends on it.
	 */
	private static Context context;
	private static AppManager instance = null;

	private AppManager() {
		allPackages = new ArrayList();
		sleepPackages = new ArrayList();
		whiteList = new ArrayList();
		appInfoMap = new HashMap();
		flowPercent = 0;
		batteryPercent = 0;
	}

	public static synchronized AppManager getInstance() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}
	
	/**
	 * Order matters: the private white list must exist before it is read, appInfoMap must be full
	 * before loadWhiteList drops unknown names, the white list must be loaded before
	 * filterSleepApps excludes it, and sleepPackages must be final before updateStatistics
	 * measures it.
	 */
	public static void init(Context ctx) {
		context = ctx;
		
		getInstance().copyDefaultWhiteList();
		getInstance().loadInstalledApps();
		getInstance().loadWhiteList();
		getInstance().filterSleepApps();
		getInstance().updateStatistics();
	}
	
	/**
	 * appInfoMap and the two percentages keep their values.
	 */
	public static void clearLists() {
		context = null;
		getInstance().allPackages.clear();
		getInstance().sleepPackages.clear();
		getInstance().whiteList.clear();
	}

	/**
	 * Returns 0 for anything Long.parseLong rejects, including null, so a malformed stat field
	 * adds no CPU time.
	 */
	private long parseLongSafe(String value) {
		long v = 0;
		try {
			v = Long.parseLong(value);
		} catch (NumberFormatException e) {
		}

		return v;
	}

	private void loadInstalledApps() {
		PackageManager pm = context.getPackageManager();
		List list = pm.getInstalledPackages(0);
		for (Object obj : list) {
			PackageInfo pi = (PackageInfo) obj;
			AppInfo appInfo = new AppInfo(this);
			appInfo.name = pi.applicationInfo.loadLabel(pm).toString();
			appInfo.packageName = pi.packageName;
			Log.i("SleepIt", appInfo.name + appInfo.packageName);
			appInfo.uid = pi.applicationInfo.uid;
			// The AppInfo is built before this check but system apps are never stored.
			if (isSystemApp(appInfo.packageName))
				continue;
			
			appInfoMap.put(appInfo.packageName, appInfo);
			allPackages.add(appInfo.packageName);
		}
	}

	private void filterSleepApps() {
		PackageManager pm = context.getPackageManager();
		List list = pm.getInstalledPackages(0);
		for (Object obj : list) {
			PackageInfo pi = (PackageInfo) obj;
			if (isSystemApp(pi.packageName))
				continue;
			if (isStopped(pi.packageName))
				continue;
			if (isSelf(pi.packageName))
				continue;
			if (pi.packageName.contains("input"))
				continue;
			if (pi.packageName.contains("clock"))
				continue;
			if (pi.packageName.contains("todo"))
				continue;
			if (sleepPackages.contains(pi.packageName))
				continue;
			AppInfo info = (AppInfo) appInfoMap.get(pi.packageName);
			if (info != null) {
				info.selected = true;
			}
			// selected was set above, so a white-listed app that passes the filters is marked
			// selected but not added.
			if (!whiteList.contains(pi.packageName))
				sleepPackages.add(info.packageName);
		}

	}

	/**
	 * CPU ticks of every running process add to totalProcess and those of processes carrying a
	 * sleep package to cpuProcess; uid traffic of the latter is compared with device-wide traffic.
	 * A process with several sleep packages adds once per such package.
	 */
	private void updateStatistics() {
		long flowBytes = 0;
		long cpuProcess = 0;
		long totalProcess = 0;
		int count = 0;
		long total = 0;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List process = am.getRunningAppProcesses();
		total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		for (Object object : process) {
			ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) object;
			long cpuProc = getProcessCpuTime(appProcess.pid);
			totalProcess += cpuProc;
			for (String s : appProcess.pkgList) {
				if (sleepPackages.contains(s)) {
					flowBytes += TrafficStats.getUidRxBytes(appProcess.uid) + TrafficStats.getUidTxBytes(appProcess.uid);
					cpuProcess += cpuProc;
				}
			}
		}
		count = sleepPackages.size();
		
		// Example: 50 of 1000 ticks gives 5; with 8 sleep packages the count above 6 lifts it to
		// 10, no other floor applies, and 10 is under the cap of 30.
		batteryPercent = totalProcess != 0 ? (cpuProcess * 100) / totalProcess : 0;
		if(batteryPercent < 1)
			batteryPercent = 1;
		if(count > 3 && count < 6 && batteryPercent < 3)
			batteryPercent = 3;
		if(count > 6 && batteryPercent < 10)
			batteryPercent = 10;
		if(count > 10 && batteryPercent < 18)
			batteryPercent = 18;
		if(count > 15 && batteryPercent < 23)
			batteryPercent = 23;
		if(count > 20 && batteryPercent < 27)
			batteryPercent = 27;
		if(batteryPercent > 30)
			batteryPercent = 30;
		// Example: 200 of 1000 bytes gives 20; zero becomes 1 and anything above 80 becomes 80.
		flowPercent = total != 0 ? (flowBytes * 100) / total : 0;
		if(flowPercent == 0)
			flowPercent = 1;
		if(flowPercent > 80)
			flowPercent = 80;
	}

	/**
	 * 1 selects the battery estimate, 2 the traffic estimate, anything else 0.
	 */
	public long getPercent(int type) {
		if(type == 1)
			return batteryPercent;
		if(type == 2)
			return flowPercent;
		return 0;
	}

	public AppInfo getAppInfo(String name) {
		return (AppInfo)appInfoMap.get(name);
	}

	/**
	 * Appends a white element per name to whitelist.xml and to whiteList, then writes the document
	 * back; does nothing when the file cannot be opened. Names are added as given even if already
	 * present, and allPackages and sleepPackages are not changed.
	 */
	public void saveWhiteList(List lists) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		FileInputStream in = null;
		try {
			in = context.openFileInput("whitelist.xml");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		if (in != null) {
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(in);
				// The input is closed before openFileOutput truncates the same file.
				in.close();
				Element root = doc.getDocumentElement();

				for (Object o : lists) {
					String appname = (String) o;
					Element element = doc.createElement("white");
					element.setAttribute("app", appname);
					whiteList.add(appname);
					root.appendChild(element);
				}
				FileOutputStream out;
				out = context.openFileOutput("whitelist.xml", Context.MODE_PRIVATE);

				TransformerFactory tfactory = TransformerFactory.newInstance();
				DOMSource source = new DOMSource(doc);
				Transformer transformer = null;
				try {
					transformer = tfactory.newTransformer();
				} catch (TransformerConfigurationException e) {
					e.printStackTrace();
				}

				transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

				StreamResult sresult = new StreamResult(out);
				try {
					transformer.transform(source, sresult);
				} catch (TransformerException e) {
					e.printStackTrace();
				}
				out.close();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sums fields at indexes 13 to 16 of /proc/<pid>/stat, the user and system CPU times of the
	 * process and its waited-for children in clock ticks; returns 0 if the file is missing,
	 * unreadable or has fewer than 17 space-separated fields.
	 */
	public long getProcessCpuTime(int pid) {

		long cpuTime = 0;
		FileInputStream in = null;
		try {
			in = new FileInputStream("/proc/" + pid + "/stat");
			byte[] buffer = new byte[1024];
			int len = 0;
			String stat = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			stat = baos.toString();
			baos.close();

			if (stat != null) {
				String[] cpuInfos = stat.split(" ");
				if (cpuInfos != null && cpuInfos.length >= 17) {
					cpuTime = parseLongSafe(cpuInfos[13]) + parseLongSafe(cpuInfos[14]) + parseLongSafe(cpuInfos[15]) + parseLongSafe(cpuInfos[16]);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return cpuTime;
	}


	public Drawable getAppIcon(String name) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = pm.getPackageInfo(name, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo != null)
			return packInfo.applicationInfo.loadIcon(pm);
		return null;
	}

	/**
	 * Removes white elements whose app is both in appInfoMap and in selectPackages, then rewrites
	 * the file; does nothing if the file cannot be opened. The in-memory whiteList and allPackages
	 * are left as they are.
	 */
	public void removeFromWhiteList(List selectPackages) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		FileInputStream in = null;
		try {
			in = context.openFileInput("whitelist.xml");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		if (in != null) {
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(in);
				in.close();
				Element root = doc.getDocumentElement();
				NodeList nodeList = root.getElementsByTagName("white");

				// The list is live: walk it from the end so that a removal skips no entry.
				for (int i = nodeList.getLength() - 1; i >= 0; i--) {
					Element element = (Element) nodeList.item(i);
					String app = element.getAttribute("app");
					AppInfo appInfo = (AppInfo) appInfoMap.get(app);
					if (appInfo != null && selectPackages.contains(appInfo.packageName)) {
						root.removeChild(element);
					}
				}
				FileOutputStream out;
				out = context.openFileOutput("whitelist.xml", Context.MODE_PRIVATE);

				TransformerFactory tfactory = TransformerFactory.newInstance();
				DOMSource source = new DOMSource(doc);
				Transformer transformer = null;
				try {
					transformer = tfactory.newTransformer();
				} catch (TransformerConfigurationException e) {
					e.printStackTrace();
				}

				transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

				StreamResult sresult = new StreamResult(out);
				try {
					transformer.transform(source, sresult);
				} catch (TransformerException e) {
					e.printStackTrace();
				}
				out.close();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public List getAllPackages() {
		return allPackages;
	}

	/**
	 * 检查一个应用程序是否系统应用
	 */
	public boolean isSystemApp(String packName) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			// 获取该应用程序的信息
			info = pm.getApplicationInfo(packName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// 有此应用程序且该应用程序存放于系统目录下
		Drawable icon = info == null ? null : info.loadIcon(pm);
		// A package that cannot be found is not counted as system; otherwise the system flag, the
		// updated-system flag or a uid under 10000 each make it one.
		return info != null && ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || info.uid < 10000);
	}

	public List getSleepPackages() {
		return sleepPackages;
	}

	public boolean isStopped(String packName) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			// 获取该应用程序的信息
			info = pm.getApplicationInfo(packName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		Drawable icon = info == null ? null : info.loadIcon(pm);
		// A package that cannot be found counts as stopped, so filterSleepApps skips it too.
		return info == null || ((info.flags & ApplicationInfo.FLAG_STOPPED) != 0);
	}

	public List getWhiteList() {
		return whiteList;
	}

	public boolean isSelf(String name) {
		if ("com.dravavel.apphypnotist".equalsIgnoreCase(name))
			return true;
		return false;
	}

	/**
	 * Copies the asset to private whitelist.xml only when that file does not exist yet, so edits
	 * made by saveWhiteList and removeFromWhiteList persist; a missing asset means nothing is
	 * done.
	 */
	public void copyDefaultWhiteList() {

		AssetManager manager = context.getAssets();
		InputStream in = null;
		try {
			in = manager.open("whitelist_config.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (in == null) {
			return;
		}
		FileInputStream existingFile = null;
		try {
			existingFile = context.openFileInput("whitelist.xml");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if(existingFile != null) {
			try {
				existingFile.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		// Copy the default whitelist into private storage
		try {
			FileOutputStream out = context.openFileOutput("whitelist.xml", Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reads the private white list, or the asset copy if the private file is missing; each entry
	 * naming an app in appInfoMap is added to whiteList and removed from allPackages, while others
	 * stay only in the file.
	 */
	public void loadWhiteList() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try {
			in = context.openFileInput("whitelist.xml");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (in == null) {
			AssetManager manager = context.getAssets();
			try {
				in = manager.open("whitelist_config.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (in == null) {
			return;
		}

		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(in);
			in.close();
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("white");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				String app = element.getAttribute("app");
				AppInfo appInfo = (AppInfo) appInfoMap.get(app);
				if (appInfo != null) {
					whiteList.add(app);
					allPackages.remove(app);
				}
				Log.i("SleepIt", "Read XML Item" + app);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
