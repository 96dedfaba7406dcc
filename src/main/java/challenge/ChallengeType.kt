package challenge

/**
 * PHOTO gets its own icon; every other type uses the default challenge icon.
 */
enum class ChallengeType{
    DEFAULT,
    PHOTO
}
