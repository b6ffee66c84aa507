// Stand-in for Tencent LBS search (com.tencent.lbssearch.httpresponse.BaseObject): base of search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
