/*
 * Gson target for the upload reply; upload logs only count on success.
 */
package com.cynovel.statistics.net

class HttpResponseModel{
    var rspcode=0
    var rspdesc=""
    var count=0
}
