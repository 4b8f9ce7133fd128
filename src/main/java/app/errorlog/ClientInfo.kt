package app.errorlog

import android.os.Build

/**
 * One ClientInfo row. Fields are nullable because rows read back through the left join may lack
 * a client. getData gives the JSON sent in the X-Client-Info header.
 */
class ClientInfo() : JsonSerializable {
	var clientType: String? = null
	var productName: String? = null
	var productType: String? = null
	var appType: String? = null
	var appVersion: String? = null
	var osCode: String? = null
	var osVersion: String? = null
	var osName: String? = null
	var engineCode: String? = null
	var engineVersion: String? = null
	var deviceModel: String? = null
	var androidId: String? = null

	constructor(product: ProductInfo, appType: AppType, version: String, androidId: String) : this() {
		clientType = "Android"
		productName = product.productName
		productType = product.productType
		this.appType = appType.name
		appVersion = version
		osCode = Build.VERSION.SDK_INT.toString()
		osVersion = Build.VERSION.RELEASE
		osName = "Android"
		engineCode = ""
		engineVersion = ""
		deviceModel = Build.MODEL
		this.androidId = androidId
	}

	fun getData(): String = toJson()

	override fun toJson(): String {
		return "{" + listOf(
			jsonField("clientType", clientType), jsonField("productName", productName),
			jsonField("productType", productType), jsonField("appType", appType),
			jsonField("appVersion", appVersion), jsonField("osCode", osCode),
			jsonField("osVersion", osVersion), jsonField("osName", osName),
			jsonField("engineCode", engineCode), jsonField("engineVersion", engineVersion),
			jsonField("deviceModel", deviceModel), jsonField("androidId", androidId)
		).joinToString(", ") + "}"
	}

	override fun toString(): String = toJson()
}
