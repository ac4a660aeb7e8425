/*
 * Request shape with a single data string, matching the JSON body that HttpHelper.upload sends.
 */
package com.cynovel.statistics.net

data class HttpRequestModel(val data: String)
