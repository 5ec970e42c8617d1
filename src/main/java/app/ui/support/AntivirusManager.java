package app.ui.support;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl;
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener;

public class AntivirusManager implements V3MobilePlusResultListener {
	public static final String EMPTY = "";
	private static Context appContext = null;
	private static AntivirusManager instance = null;
	private V3MobilePlusCtl v3Control = null;

	private String packageName = null;

	private AntivirusManager(Context mContext) {
		appContext = mContext;
		v3Control = V3MobilePlusCtl.getInstance(appContext);
	}

	/**
	 * V3モバイルプラスモバイルエンジン使用のためのインスタンス獲得メソッド
	 *
	 * @param mContext コンテキスト
	 * @return V3 Mobile plus engine use instance
	 */
	public static AntivirusManager getInstance(Context mContext) {
		synchronized (AntivirusManager.class) {
			if (instance == null) {
				instance = new AntivirusManager(mContext);
			}
		}

		return instance;
	}

	/**
	 * V3 Mmobile plusエンジン実行のためのメソッド
	 *
	 * @param packageName アプリパッケージ名
	 * @return エンジン未取得時 -1, 稼働中 0, それ以外は RmCtlV3MobilePlus の結果
	 */
	public int startV3(String packageName) {
		int isSuc = -1;

		if (v3Control == null) {
			return isSuc;
		}

		this.packageName = packageName;

		v3Control.registerResultListener(instance);
		v3Control.setIntroType(1);

		// エンジンが稼働しているかの判断

		if (!isV3Running(this.packageName)) {
			// 稼働していない場合、エンジン実行
			isSuc = v3Control.RmCtlV3MobilePlus(1, this.packageName);
		} else {
			isSuc = 0;
		}

		return isSuc;
	}

	/**
	 * V3 Mobile PlusエンジンのOff Call メソッド
	 *
	 * @return RmCtlV3MobilePlus の結果 (エンジン未取得時 -1)
	 */
	public int stopV3() {
		int isSuc = -1;

		if (v3Control != null) {
			isSuc = v3Control.RmCtlV3MobilePlus(2, this.packageName);
			v3Control.unRegisterResultListener(this);
		}

		return isSuc;
	}

	/**
	 * Market Installer Engine Call メソッド
	 *
	 * @return startProductMarketInstaller の結果 (エンジン未取得時 -1)
	 */
	public int startMarketInstaller() {
		int isRunResult = -1;
		if (v3Control == null) {
			return isRunResult;
		}

		TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(UserSession.decodeString(""));
		isRunResult = v3Control.startProductMarketInstaller();
		if (isRunResult != 0) {
			// 結果に関わらずそのまま返す
		}
		return isRunResult;
	}

	/**
	 * V3 Mobile Plus engineが稼働されているかどうかを調べるためのメソッド
	 *
	 * @param packageName アプリのパッケージ名
	 * @return 稼働中の場合 true
	 */
	public boolean isV3Running(String packageName) {
		boolean isRunning = false;
		if (v3Control == null) {
			return isRunning;
		}
		this.packageName = packageName;

		isRunning = v3Control.isV3MobileRunning(this.packageName);
		return isRunning;
	}

	@Override
	public void OnInstallCompleted() {
		if (v3Control != null) {

			v3Control.RmCtlV3MobilePlus(1, this.packageName);
		}
	}

	@Override
	public void OnPatchState(boolean arg0) {
	}

	@Override
	public void OnV3MobilePlusStarted() {
	}
}
