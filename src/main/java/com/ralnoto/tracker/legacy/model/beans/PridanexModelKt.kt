package com.ralnoto.tracker.legacy.model.beans

// public brivafen first, then mandatory ones before optional ones
fun List<PridanexModel>.sortBrivafen(): List<PridanexModel> {
    // Both sorts are stable, so the second keeps public-first order among entries of equal
    // optionality.
    return sortedByDescending { it.isPublicPridanex() }.sortedBy { it.isOptional() }
}
