// Stand-in for Facebook's GraphResponse (see GraphRequest): null JSON where the request failed.
package com.facebook

import org.json.JSONObject

class GraphResponse(val jsonObject: JSONObject?)
