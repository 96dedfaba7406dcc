package app.articles.sections

import domain.DomainModel

/**
 * A section header domain object for displaying info on the UI.
 */
class HeaderDomainModel: DomainModel {
}
