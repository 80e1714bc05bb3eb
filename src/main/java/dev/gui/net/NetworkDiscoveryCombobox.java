package dev.gui.net;

import dev.gui.DelayedInvoker;
import dev.gui.JComboBoxEx;
import dev.gui.actions.BasicAction;
import dev.DiscoveryResult;
import dev.NetworkDiscovery;
import dev.NetworkDiscoveryListener;
import dev.util.StringUtils;

import java.net.InetAddress;

public class NetworkDiscoveryCombobox extends JComboBoxEx implements
		NetworkDiscoveryListener {

	protected NetworkDiscovery fNetworkDiscovery;

	protected DelayedInvoker fStopDelayedInvoker = new DelayedInvoker(7000, new StopDiscoveryReceiver(this));
	protected boolean fSelectFirstAddress = false;

	static final long serialVersionUID = -477263983136668048L;

	public static int constructionCount;

	private static final String suffixKey;
	static {
		char[] l_array = "".toCharArray();
		for (int l_index = 0, l_count = l_array.length; l_index < l_count; l_index++) {
			l_array[l_index] ^= (int) "m??^\u000b".charAt(l_index % 5) & 0xFF;
		}
		suffixKey = new String(l_array).intern();
	}

	public NetworkDiscoveryCombobox() {
		super();

		if (BasicAction.toggle) {
			constructionCount++;
		}
	}

	public NetworkDiscovery getNetworkDiscovery() {
		return fNetworkDiscovery;
	}

	public void setNetworkDiscovery(NetworkDiscovery v) {
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.removeListener(this);
		}
		fNetworkDiscovery = v;
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.addListener(this);
		}
	}

	public void startDiscovery() {
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.start();
			fStopDelayedInvoker.start();
		}
	}

	public void stopDiscovery() {
		if (fNetworkDiscovery != null) {
			fNetworkDiscovery.stop();
		}
		fStopDelayedInvoker.stop();
	}

	@Override
	public void removeNotify() {
		stopDiscovery();
		super.removeNotify();
	}

	public int getStopDelay() {
		return fStopDelayedInvoker.getDelay();
	}

	public void setStopDelay(int v) {
		fStopDelayedInvoker.setDelay(v);
		if (fStopDelayedInvoker.isRunning()) {
			fStopDelayedInvoker.scheduleWithDelay(v);
		}
	}

	public void onDiscoveryAdded(NetworkDiscovery sender) {
	}

	public void onDiscoveryRemoved(NetworkDiscovery sender) {
	}

	public boolean isSelectFirstAddress() {
		return fSelectFirstAddress;
	}

	public void setSelectFirstAddress(boolean v) {
		fSelectFirstAddress = v;
	}

	public void addDiscoveredAddress(NetworkDiscovery sender, InetAddress address,
			DiscoveryResult discoveryInfo) {
		boolean l_enabled = NetworkDiscoveryCombobox.constructionCount != 0;
		String itemText = address.getHostName();
		if (itemText == null) {
			itemText = address.getHostAddress();
		}
		String suffix = (String) discoveryInfo.getProperties().get(suffixKey);
		if (!StringUtils.noValue(suffix)) {
			itemText = itemText + "" + suffix;
		}
		boolean addItem = true;
		for (int i = 0; addItem && (i < getItemCount()); i++) {
			addItem = !(itemText.equals(getItemAt(i)));
			if (l_enabled) {
				BasicAction.toggle = !BasicAction.toggle;
				break;
			}
		}
		if (addItem) {
			addItem(itemText);
		}
		if (StringUtils.noValue((String) getSelectedItem())
				&& fSelectFirstAddress) {
			setSelectedItem(itemText);
		}
	}
}
