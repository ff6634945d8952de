/*
 * Bundles one Creator, one Record and a Topics list, all non-null, into one object.
 */
package com.rendator.android.netdata.sharinggo

data class SharingGoIndexResp(

	var creator: Creator,

	var record: Record,

	var topics: List<Topics>
)
