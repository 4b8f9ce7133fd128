/*
 * Immutable pair of product name and type, passed to insertClientInfo when storing a client.
 */
package app.errorlog

data class ProductInfo(val productName: String, val productType: String) {
	override fun toString(): String {
		val sb = StringBuilder()
		sb.append("ELProduct(")
			.append("productName=").append(productName).append(", ")
			.append("productType=").append(productType).append(')')
		return sb.toString()
	}
}
