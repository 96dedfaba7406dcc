package rewards

/**
 * A row of a SectionAdapter list: a SectionHeaderItem or an ActionItem.
 */
interface ListItem
