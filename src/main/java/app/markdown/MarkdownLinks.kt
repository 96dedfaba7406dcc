package app.markdown

/**
 * A markdown link, "[text](address)", to the deep link of [type] with [suffix] appended to its
 * address (the form MarkdownMessage reads back).
 */
fun composeNewLinkMarkdown(text: String, type: MarkdownType, suffix: String): String =
    "[$text](${type.value}$suffix)"
