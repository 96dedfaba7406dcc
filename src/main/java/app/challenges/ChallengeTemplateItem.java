/*
 * Mutable data holder for one template card, read field by field by the adapter; tags default to
 * an immutable empty list.
 */
package app.challenges;

import java.util.Collections;
import java.util.List;

import challengeoptions.ChallengeOption;

public class ChallengeTemplateItem {

	public String title;
	public ChallengeOption category;
	public String description;
	public List<String> tags = Collections.emptyList();
	public String photoUrl;
	public String iconCode;
	public long templateId;
}
