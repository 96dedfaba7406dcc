/*
 * Extension helpers that find decoded link paths by relation name.
 */
package app.net.links

import com.ralnoto.tracker.legacy.model.beans.Link

fun List<Link>.getSelfLink() = LinkParser.findDecodedPath(this, "self")
fun List<Link>.getTagsLink() = LinkParser.findDecodedPath(this, "http://fenveria.com/rels#tags")
