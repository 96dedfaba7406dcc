/*
 * Declares SectionMarker, a member-less DomainModel that Callback places ahead of non-empty
 * program sections.
 */
package app.sections2

import domain.DomainModel

class SectionMarker : DomainModel
